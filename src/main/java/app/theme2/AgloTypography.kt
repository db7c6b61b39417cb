/*
 * Defines the app's text styles as one object of ready-built Compose TextStyle values that all
 * share a single three-font family. The styles form paired ladders: a Bold set (h1–h6, subtitles,
 * body, button), a Medium set reusing the subtitle, body and button sizes, and a Normal set for
 * body, title, label and overline text. The alias block at the end gives screens shorter names
 * that point at these same instances.
 */
package app.theme2

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.sp
import designsystem.R

/**
 * As a Kotlin object, its properties are built once, in declaration order, on first access and
 * then shared.
 */
object AgloTypography {
    /**
     * Declared first because every style below reads it while initializing. The regular font has
     * Normal weight by default, so a style asking for Normal, Medium or Bold gets the regular,
     * accent or heading font.
     */
    val fontFamily = FontFamily(
        Font(R.font.regular),
        Font(R.font.accent, FontWeight.Medium),
        Font(R.font.heading, FontWeight.Bold)
    )


    /**
     * The heading ladder h1 to h6 keeps line height at font size plus 4 sp, e.g. 30 to 34 here and
     * 18 to 22 for h6; at 30 sp, -0.03 em tightens letters by 0.9 sp.
     */
    val h1 = TextStyle(
        fontFamily = fontFamily, letterSpacing = (-0.03).em, fontSize = 30.sp, fontWeight = FontWeight.Bold,
        lineHeight = 34.sp, lineHeightStyle = LineHeightStyle.Default
    )

    val h2 = TextStyle(
        fontFamily = fontFamily, letterSpacing = (-0.03).em, fontSize = 28.sp, fontWeight = FontWeight.Bold,
        lineHeight = 32.sp, lineHeightStyle = LineHeightStyle.Default
    )

    val h3 = TextStyle(
        fontFamily = fontFamily, letterSpacing = (-0.03).em, fontSize = 26.sp, fontWeight = FontWeight.Bold,
        lineHeight = 30.sp, lineHeightStyle = LineHeightStyle.Default
    )

    val h4 = TextStyle(
        fontFamily = fontFamily, letterSpacing = (-0.03).em, fontSize = 24.sp, fontWeight = FontWeight.Bold,
        lineHeight = 28.sp, lineHeightStyle = LineHeightStyle.Default
    )

    val h5 = TextStyle(
        fontFamily = fontFamily, letterSpacing = (-0.03).em, fontSize = 20.sp, fontWeight = FontWeight.Bold,
        lineHeight = 24.sp, lineHeightStyle = LineHeightStyle.Default
    )

    /**
     * The only style at -0.04 em, which at 18 sp is -0.72 sp.
     */
    val h6 = TextStyle(
        fontFamily = fontFamily, letterSpacing = (-0.04).em, fontSize = 18.sp, fontWeight = FontWeight.Bold,
        lineHeight = 22.sp, lineHeightStyle = LineHeightStyle.Default
    )

    val subtitle1 = TextStyle(
        fontFamily = fontFamily, letterSpacing = (-0.03).em, fontSize = 16.sp, fontWeight = FontWeight.Bold,
        lineHeight = 18.sp, lineHeightStyle = LineHeightStyle.Default
    )

    val subtitle2 = TextStyle(
        fontFamily = fontFamily, letterSpacing = (-0.03).em, fontSize = 14.sp, fontWeight = FontWeight.Bold,
        lineHeight = 16.sp, lineHeightStyle = LineHeightStyle.Default
    )

    /**
     * Bold weight, so body1 and body2 render with the heading font.
     */
    val body1 = TextStyle(
        fontFamily = fontFamily, letterSpacing = (-0.03).em, fontSize = 13.sp, fontWeight = FontWeight.Bold,
        lineHeight = 16.sp, lineHeightStyle = LineHeightStyle.Default
    )

    val body2 = TextStyle(
        fontFamily = fontFamily, letterSpacing = (-0.02).em, fontSize = 12.sp, fontWeight = FontWeight.Bold,
        lineHeight = 14.sp, lineHeightStyle = LineHeightStyle.Default
    )

    /**
     * Button styles set no letter spacing, leaving it unspecified so it falls back to the
     * surrounding or default value.
     */
    val button1 = TextStyle(
        fontFamily = fontFamily, fontSize = 11.sp, fontWeight = FontWeight.Bold,
        lineHeight = 12.sp, lineHeightStyle = LineHeightStyle.Default
    )

    val button2 = TextStyle(
        fontFamily = fontFamily, fontSize = 10.sp, fontWeight = FontWeight.Bold,
        lineHeight = 12.sp, lineHeightStyle = LineHeightStyle.Default
    )

    /**
     * Caption, overline and label styles repeat the sizes and line heights of the subtitle, body
     * and button styles at Medium weight, which selects the accent font.
     */
    val caption1 = TextStyle(
        fontFamily = fontFamily, letterSpacing = (-0.03).em, fontSize = 16.sp, fontWeight = FontWeight.Medium,
        lineHeight = 18.sp, lineHeightStyle = LineHeightStyle.Default
    )

    val caption2 = TextStyle(
        fontFamily = fontFamily, letterSpacing = (-0.03).em, fontSize = 14.sp, fontWeight = FontWeight.Medium,
        lineHeight = 16.sp, lineHeightStyle = LineHeightStyle.Default
    )

    val overline1 = TextStyle(
        fontFamily = fontFamily, letterSpacing = (-0.03).em, fontSize = 13.sp, fontWeight = FontWeight.Medium,
        lineHeight = 16.sp, lineHeightStyle = LineHeightStyle.Default
    )

    val overline2 = TextStyle(
        fontFamily = fontFamily, letterSpacing = (-0.02).em, fontSize = 12.sp, fontWeight = FontWeight.Medium,
        lineHeight = 14.sp, lineHeightStyle = LineHeightStyle.Default
    )

    val label1 = TextStyle(
        fontFamily = fontFamily, fontSize = 11.sp, fontWeight = FontWeight.Medium,
        lineHeight = 12.sp, lineHeightStyle = LineHeightStyle.Default
    )

    val label2 = TextStyle(
        fontFamily = fontFamily, fontSize = 10.sp, fontWeight = FontWeight.Medium,
        lineHeight = 12.sp, lineHeightStyle = LineHeightStyle.Default
    )


    /**
     * Normal weight selects the regular font; bodyLarge, bodyMedium and bodySmall reuse the 16, 14
     * and 13 sp sizes of the Medium ladder.
     */
    val bodyLarge = TextStyle(
        fontFamily = fontFamily, fontWeight = FontWeight.Normal, fontSize = 16.sp, lineHeight = 18.sp,
        letterSpacing = (-0.03).em, lineHeightStyle = LineHeightStyle.Default
    )

    val bodyMedium = TextStyle(
        fontFamily = fontFamily, fontWeight = FontWeight.Normal, fontSize = 14.sp, lineHeight = 16.sp,
        letterSpacing = (-0.03).em, lineHeightStyle = LineHeightStyle.Default
    )

    val bodySmall = TextStyle(
        fontFamily = fontFamily, fontWeight = FontWeight.Normal, fontSize = 13.sp, lineHeight = 16.sp,
        letterSpacing = (-0.03).em, lineHeightStyle = LineHeightStyle.Default
    )

    /**
     * titleLarge through titleSmall shrink from 12 to 10 sp and, like the button and label styles,
     * leave letter spacing unset.
     */
    val titleLarge = TextStyle(
        fontFamily = fontFamily, fontWeight = FontWeight.Normal, fontSize = 12.sp, lineHeight = 14.sp,
        lineHeightStyle = LineHeightStyle.Default
    )

    val titleMedium = TextStyle(
        fontFamily = fontFamily, fontWeight = FontWeight.Normal, fontSize = 11.sp, lineHeight = 12.sp,
        lineHeightStyle = LineHeightStyle.Default
    )

    val titleSmall = TextStyle(
        fontFamily = fontFamily, fontWeight = FontWeight.Normal, fontSize = 10.sp, lineHeight = 12.sp,
        lineHeightStyle = LineHeightStyle.Default
    )

    /**
     * The label trio uses looser leading than the rest, e.g. 16 sp text on a 24 sp line, 1.5 times
     * its size.
     */
    val labelLarge = TextStyle(
        fontFamily = fontFamily, fontWeight = FontWeight.Normal, fontSize = 16.sp, lineHeight = 24.sp,
        letterSpacing = (-0.03).em, lineHeightStyle = LineHeightStyle.Default
    )

    val labelMedium = TextStyle(
        fontFamily = fontFamily, fontWeight = FontWeight.Normal, fontSize = 14.sp, lineHeight = 20.sp,
        letterSpacing = (-0.03).em, lineHeightStyle = LineHeightStyle.Default
    )

    val labelSmall = TextStyle(
        fontFamily = fontFamily, fontWeight = FontWeight.Normal, fontSize = 13.sp, lineHeight = 20.sp,
        letterSpacing = (-0.03).em, lineHeightStyle = LineHeightStyle.Default
    )

    val overlineSmall = TextStyle(
        fontFamily = fontFamily, fontWeight = FontWeight.Normal, fontSize = 12.sp, lineHeight = 18.sp,
        lineHeightStyle = LineHeightStyle.Default
    )

    // The names the screens read, each one of the styles above.
    val display = h1
    /**
     * Declared after the styles they alias, so those are already initialized. Each plain alias is
     * the same TextStyle instance, so editing h3 also changes headline.
     */
    val headline = h3
    val title = h5
    val titleStyle = h6
    val subtitleStyle = subtitle1
    val body = body1
    /**
     * copy builds a new style, but body1 is already Bold, so it matches body1 in every field.
     */
    val bodyBold = body1.copy(fontWeight = FontWeight.Bold)
    val subBody = body2
    /**
     * button, buttonLabel and buttonLarge all point to button1, and buttonSmall and subButton
     * point to button2.
     */
    val button = button1
    val buttonLabel = button1
    val buttonLarge = button1
    val buttonSmall = button2
    val subButton = button2
    val caption = caption1
    /**
     * Raising caption1 from Medium to Bold switches it from the accent font to the heading font.
     */
    val captionBold = caption1.copy(fontWeight = FontWeight.Bold)
    val label = label1
    val small = caption2
}
