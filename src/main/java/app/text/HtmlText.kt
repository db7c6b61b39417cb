/*
 * Turns an HTML string into an AnnotatedString: fromHtml produces a Spanned, and
 * spannedToAnnotatedString copies its text and maps each supported span onto the same range as a
 * style or annotation. Bold and italic, underline, foreground color, links and images are kept;
 * any other span type is dropped.
 */
package app.text

import android.graphics.Typeface
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.StyleSpan
import android.text.style.URLSpan
import android.text.style.UnderlineSpan
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.UrlAnnotation
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import app.util.fromHtml

// HTML 문자열을 AnnotatedString 으로 변환하는 함수
internal fun String.parseHtml(): AnnotatedString {
    val spanned = this.fromHtml()

    // spanned to AnnotatedString
    return spanned.spannedToAnnotatedString()
}

@OptIn(ExperimentalTextApi::class)
internal fun Spanned.spannedToAnnotatedString(): AnnotatedString {
    // The full plain text goes in first, so each span's start and end index the builder text
    // unchanged.
    val builder = AnnotatedString.Builder()

    // 기본 텍스트 추가
    builder.append(this.toString())

    // Spanned에서 모든 span을 가져오고, 각 태그적용
    val spans = this.getSpans(0, this.length, Any::class.java)
    // Overlapping spans are applied one by one; each becomes its own style or annotation.
    spans.forEach { span ->
        val start = this.getSpanStart(span)
        val end = this.getSpanEnd(span)

        when (span) {
            is StyleSpan -> {
                // bold, italic
                when (span.style) {
                    Typeface.BOLD -> builder.addStyle(SpanStyle(fontWeight = FontWeight.Bold), start, end)
                    Typeface.ITALIC -> builder.addStyle(SpanStyle(fontStyle = FontStyle.Italic), start, end)
                    // Other StyleSpan styles, such as NORMAL, add nothing.
                    Typeface.BOLD_ITALIC -> builder.addStyle(SpanStyle(fontWeight = FontWeight.Bold, fontStyle = FontStyle.Italic), start, end)
                }
            }
            is UnderlineSpan -> {
                // underline
                builder.addStyle(SpanStyle(textDecoration = TextDecoration.Underline), start, end)
            }
            is ForegroundColorSpan -> {
                // color
                builder.addStyle(SpanStyle(color = Color(span.foregroundColor)), start, end)
            }
            is URLSpan -> {
                // url
                val url = span.url
                // This call needs ExperimentalTextApi, hence the OptIn on the function.
                builder.addUrlAnnotation(UrlAnnotation(url), start, end)
            }
            is ImageSpan -> {
                // A null source becomes an empty annotation rather than skipping the span.
                val drawable = span.source ?: ""
                // The tag is the one Compose uses for inline content, so the source can serve as
                // the id of a matching inlineContent entry.
                builder.addStringAnnotation(
                    tag = "androidx.compose.foundation.text.inlineContent",
                    annotation = drawable,
                    start = start,
                    end = end
                )
            }
            else -> {}
        }
    }

    return builder.toAnnotatedString()
}
