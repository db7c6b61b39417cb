/*
 * Defines three button styles on top of ArchIconButtonLayout. PrimaryButton maps its theme-based
 * parameters onto that layout, and SecondaryButton and TertiaryButton are PrimaryButton calls with
 * other colours. All three share the theme's disabled colours and the minimum height from
 * AgloButtonSize, so a change to PrimaryButton reaches every variant.
 */
package app.designsystem

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.palette.button.ArchIconButtonLayout
import app.theme2.AgloTheme

/** The heights a button takes at the least. */
enum class AgloButtonSize(val minHeight: Dp) {
    /**
     * This is the only size. It is applied through defaultMinSize, so content can still make the
     * button taller than 48dp.
     */
    Default(48.dp),
}

/** A filled button with one centred label (ArchIconButtonLayout); disabled, it takes the theme's disabled colours. */
@Composable
fun PrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    textColor: Color = AgloTheme.colors.onPrimary,
    textStyle: TextStyle = AgloTheme.typography.button,
    shape: Shape = RoundedCornerShape(4.dp),
    backgroundColor: Color = AgloTheme.colors.primary,
    contentPadding: PaddingValues = PaddingValues(vertical = 16.dp),
    size: AgloButtonSize = AgloButtonSize.Default,
    borderColor: Color? = null,
) {
    // The shadow is always off, and the disabled colours come from the theme rather than from
    // parameters, so callers cannot change them. The minimum height is appended to the caller's
    // modifier.
    ArchIconButtonLayout(
        label = text,
        containerColor = backgroundColor,
        enabled = enabled,
        contentStyle = textStyle,
        contentColor = textColor,
        showShadow = false,
        disabledContainerColor = AgloTheme.colors.disabledContainer,
        disabledContentColor = AgloTheme.colors.disabledContent,
        padding = contentPadding,
        shape = shape,
        onClick = onClick,
        modifier = modifier.defaultMinSize(minHeight = size.minHeight),
        borderColor = borderColor,
    )
}

/** A white button with a border and dark text: the second choice next to a PrimaryButton. */
@Composable
fun SecondaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(vertical = 16.dp),
) {
    // Keeps PrimaryButton's defaults for enabled, shape, text style and size; only the colours,
    // padding and border differ.
    PrimaryButton(
        text = text,
        onClick = onClick,
        modifier = modifier,
        textColor = AgloTheme.colors.textPrimary,
        backgroundColor = AgloTheme.colors.background,
        contentPadding = contentPadding,
        borderColor = AgloTheme.colors.border,
    )
}

/** A button drawn as its text alone, for the least likely choice. */
@Composable
fun TertiaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(vertical = 16.dp),
) {
    // With a transparent background and no border, only the text shows. This button has no enabled
    // parameter, so it is always enabled.
    PrimaryButton(
        text = text,
        onClick = onClick,
        modifier = modifier,
        textColor = AgloTheme.colors.subText,
        backgroundColor = Color.Transparent,
        contentPadding = contentPadding,
    )
}
