/*
 * Measures extra vertical padding for a laid-out paragraph and packs top and bottom into one Long.
 * One path compares the glyph bounds of the first and last lines with their ascent and descent.
 * Another takes the largest negative ascent and descent differences from line-height spans. A
 * trailing empty line gets font metrics from a one-character layout.
 */
package text.layout

import android.graphics.Paint
import android.text.Layout
import android.text.Spannable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextDirectionHeuristic
import android.text.TextDirectionHeuristics
import android.text.TextPaint
import androidx.compose.ui.text.android.StaticLayoutFactory
import androidx.compose.ui.text.android.style.LineHeightStyleSpan
import kotlin.math.abs
import kotlin.math.max

private val defaultParams = PaddingParams()

// 위쪽·아래쪽 패딩이 모두 0인 값
private val zeroPadding = packPadding(0, 0)

// 위쪽 패딩은 상위 32비트, 아래쪽 패딩은 하위 32비트에 담는다
internal fun packPadding(topPadding: Int, bottomPadding: Int): Long {
    // Example: top 3 and bottom 5 give 0x0000000300000005; masking the bottom keeps a negative
    // value from filling the top half with sign bits.
    return paddingOf(bottomPadding.toLong() and 0xffffffffL or (topPadding.toLong() shl 32))
}

private fun computeFontMetrics(
    paragraph: ParagraphInfo,
    paint: TextPaint,
    frameworkTextDir: TextDirectionHeuristic,
    lineHeightSpans: Array<LineHeightStyleSpan>?
): Paint.FontMetricsInt? {
    val lastLineIndex = paragraph.lineCount - 1
    // A last line whose start equals its end holds no characters, so its metrics come from the
    // separate layout built below.
    val lastLineEmpty = paragraph.layout.getLineStart(lastLineIndex) == paragraph.layout.getLineEnd(lastLineIndex)
    val needsFontMetrics = lastLineEmpty && lineHeightSpans != null && lineHeightSpans.isNotEmpty()
    return if (needsFontMetrics) {
        // A single zero-width space gives the copied span one character to apply to without adding
        // visible width.
        val spannable = SpannableString("\u200B")
        val span = (lineHeightSpans ?: return null).first()
        // The third argument is trimLastLineBottom only when the empty line is also the first line; otherwise it
        // is false.
        spannable.setSpan(span.copy(0, spannable.length, if (lastLineIndex != 0 && span.trimLastLineBottom) false else span.trimLastLineBottom), 0, spannable.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        val sl = StaticLayoutFactory.create(
            spannable, paint, Int.MAX_VALUE, 0, spannable.length, frameworkTextDir,
            null, 0,
            null, 0, 0f, 0f,
            0,
            paragraph.includePadding,
            paragraph.useFallbackLineSpacing,
            0, 0, 0, 0, null, null
        )
        Paint.FontMetricsInt().apply {
            ascent = sl.getLineAscent(0)
            descent = sl.getLineDescent(0)
            top = sl.getLineTop(0)
            bottom = sl.getLineBottom(0)
        }
    } else {
        null
    }
}

/**
 * Only negative firstAscentDiff and lastDescentDiff values count. Their largest magnitudes become the top and bottom
 * padding.
 */
private fun computeLineHeightPadding(lineHeightSpans: Array<LineHeightStyleSpan>): Long {
    // Example: ascent diffs of -4 and -7 give top padding 7; positive diffs are ignored, and if
    // nothing is negative the result is zeroPadding.
    var maxAscent = 0
    var maxDescent = 0
    lineHeightSpans.forEach {
        if (it.firstAscentDiff < 0) {
            maxAscent = max(maxAscent, abs(it.firstAscentDiff))
        }
        if (it.lastDescentDiff < 0) {
            maxDescent = max(maxDescent, abs(it.lastDescentDiff))
        }
    }
    return if (maxAscent == 0 && maxDescent == 0) zeroPadding else packPadding(maxAscent, maxDescent)
}

private fun getSpans(paragraph: ParagraphInfo): Array<LineHeightStyleSpan>? {
    val text = paragraph.text
    // Empty Spanned text skips the hasSpan test and goes straight to getSpans.
    return if (text !is Spanned) {
        null
    } else if (!SpanUtils.hasSpan(text, LineHeightStyleSpan::class.java) && text.length > 0) {
        null
    } else {
        text.getSpans(0, text.length, LineHeightStyleSpan::class.java)
    }
}

/**
 * Maps 0 to 5 to the framework heuristics; any other value, negatives included, falls back to
 * FIRSTSTRONG_LTR, the same result as 2.
 */
fun getTextDirectionHeuristic(textDirectionHeuristic: Int): TextDirectionHeuristic {
    return when (textDirectionHeuristic) {
        0 -> TextDirectionHeuristics.LTR
        1 -> TextDirectionHeuristics.RTL
        2 -> TextDirectionHeuristics.FIRSTSTRONG_LTR
        3 -> TextDirectionHeuristics.FIRSTSTRONG_RTL
        4 -> TextDirectionHeuristics.ANYRTL_LTR
        5 -> TextDirectionHeuristics.LOCALE
        else -> TextDirectionHeuristics.FIRSTSTRONG_LTR
    }
}

private fun computeLinePadding(paragraph: ParagraphInfo): Long {
    if (paragraph.includePadding || paragraph.isEmptyText) return zeroPadding

    val paint = paragraph.layout.paint
    val text = paragraph.layout.text

    var bounds = TextBounds.measure(
        paint, text, paragraph.layout.getLineStart(0),
        paragraph.layout.getLineEnd(0)
    )

    val firstLineAscent = paragraph.layout.getLineAscent(0)
    // Ascent is negative above the baseline, so a glyph top above it yields positive padding; for
    // example, top -30 and ascent -25 give 5.
    val topPadding = if (bounds.top < firstLineAscent) {
        firstLineAscent - bounds.top
    } else {
        paragraph.layout.topPadding
    }

    // With a single line, the first measurement is reused for the bottom.
    if (paragraph.lineCount != 1) {
        bounds = TextBounds.measure(
            paint, text,
            paragraph.layout.getLineStart(paragraph.lineCount - 1),
            paragraph.layout.getLineEnd(paragraph.lineCount - 1)
        )
    }

    val lastLineDescent = paragraph.layout.getLineDescent(paragraph.lineCount - 1)
    // Example: bounds.bottom 9 and descent 7 give bottom padding 2.
    val bottomPadding = if (bounds.bottom > lastLineDescent) {
        bounds.bottom - lastLineDescent
    } else {
        paragraph.layout.bottomPadding
    }

    return if (topPadding == 0 && bottomPadding == 0) {
        zeroPadding
    } else {
        packPadding(
            topPadding,
            bottomPadding
        )
    }
}

/**
 * Holds only when at least one character of that line was replaced by an ellipsis.
 */
fun Layout.hasEllipsis(lineIndex: Int): Boolean = getEllipsisCount(lineIndex) > 0
