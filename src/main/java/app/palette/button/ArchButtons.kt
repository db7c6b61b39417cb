/*
 * Compose button layouts. The two public layouts each resolve their colours and border from the
 * enabled state and pass the results to one private ButtonFrame. ArchButtonLayout also tracks the
 * pressed state and a loading spinner. ArchIconButtonLayout places an optional icon beside the
 * label. ArchMultiIconButton is a fixed, always-enabled use of ArchIconButtonLayout.
 */
package app.palette.button

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.takeOrElse
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.shadow.dropShadow

/**
 * A text button: [loading] shows a spinner in place of the text; unspecified disabled colours
 * keep the enabled ones, an unspecified [pressedContainerColor] too; [showShadow] draws a [shadowColor] shadow of [shadowRadius] blur.
 */
@Composable
fun ArchButtonLayout(
    text: String,
    containerColor: Color,
    enabled: Boolean,
    loading: Boolean,
    textStyle: TextStyle,
    contentColor: Color,
    showShadow: Boolean,
    disabledContainerColor: Color,
    disabledContentColor: Color,
    contentPadding: PaddingValues,
    shadowRadius: Dp,
    shadowColor: Color,
    shadowOffsetX: Dp,
    shadowOffsetY: Dp,
    pressedContainerColor: Color,
    shape: Shape,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    borderColor: Color? = null,
) {
    // Remembered so the same source survives recomposition; it is the one given to clickable
    // below, so pressed reflects real touches.
    val interaction = remember { MutableInteractionSource() }
    // Turns true while a press is held and triggers recomposition, so the container colour follows
    // the press.
    val pressed by interaction.collectIsPressedAsState()
    // Order matters here: disabled is checked first, so a disabled button that is pressed still
    // uses the disabled container colour.
    val container = when {
        // takeOrElse replaces Color.Unspecified only. An unspecified disabled colour therefore
        // shows containerColor, while a real colour, even a transparent one, is kept.
        !enabled -> disabledContainerColor.takeOrElse { containerColor }
        pressed -> pressedContainerColor.takeOrElse { containerColor }
        else -> containerColor
    }
    // The pressed state does not change the content colour; only the enabled state does.
    val content = if (enabled) contentColor else disabledContentColor.takeOrElse { contentColor }
    // While loading, the click is turned off but enabled stays true, so the colours remain the
    // enabled ones.
    ButtonFrame(
        modifier = modifier,
        shadow = if (showShadow) Modifier.dropShadow(shadowColor.takeOrElse { Color.Black.copy(alpha = 0.2f) }, shape, shadowRadius, shadowOffsetX, shadowOffsetY) else Modifier,
        shape = shape,
        container = container,
        border = borderColor,
        click = Modifier.clickable(interaction, ripple(), enabled = enabled && !loading, role = Role.Button, onClick = onClick),
        padding = contentPadding,
    ) {
        // The spinner uses the resolved content colour, so it matches the text it replaces.
        if (loading) CircularProgressIndicator(color = content) else Text(text, style = textStyle, color = content)
    }
}

/**
 * A text button with optional [customContent] (an icon) on the side of the text that
 * [textBoundary] leaves free, and a border that follows the enabled state.
 */
@Composable
fun ArchIconButtonLayout(
    label: String,
    containerColor: Color,
    enabled: Boolean,
    contentStyle: TextStyle,
    contentColor: Color,
    showShadow: Boolean,
    disabledContainerColor: Color,
    disabledContentColor: Color,
    padding: PaddingValues,
    shape: Shape,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    borderColor: Color? = null,
    disabledBorderColor: Color? = null,
    customContent: @Composable (() -> Unit)? = null,
    textBoundary: TextBoundary = TextBoundary.TextStart,
) {
    // Parsed as if (enabled) borderColor else (disabledBorderColor ?: borderColor). A disabled
    // button with no disabled border keeps the normal one; if both are null, no border is drawn.
    val border = if (enabled) borderColor else disabledBorderColor ?: borderColor
    // Unlike ArchButtonLayout, there is no takeOrElse fallback here: unspecified disabled colours
    // are passed as they are. The shadow is fixed at black, 20% alpha, 4dp.
    ButtonFrame(
        modifier = modifier,
        shadow = if (showShadow) Modifier.dropShadow(Color.Black.copy(alpha = 0.2f), shape, 4.dp) else Modifier,
        shape = shape,
        container = if (enabled) containerColor else disabledContainerColor,
        border = border,
        click = Modifier.clickable(enabled = enabled, role = Role.Button, onClick = onClick),
        padding = padding,
    ) {
        // TextEnd puts the icon before the label; TextStart, the default, puts it after. Any other
        // value shows only the label.
        if (textBoundary == TextBoundary.TextEnd) customContent?.invoke()
        // The label colour follows the enabled state directly, with no fallback for
        // Color.Unspecified.
        Text(label, style = contentStyle, color = if (enabled) contentColor else disabledContentColor)
        if (textBoundary == TextBoundary.TextStart) customContent?.invoke()
    }
}

/** What both layouts draw: the shadow, the shape clipped and filled, a border, the click, and the content centred in a row. */
@Composable
private fun ButtonFrame(
    modifier: Modifier,
    shadow: Modifier,
    shape: Shape,
    container: Color,
    border: Color?,
    click: Modifier,
    padding: PaddingValues,
    content: @Composable RowScope.() -> Unit,
) {
    // Modifier order decides the drawing. The shadow comes before clip, so it draws outside the
    // shape. Background and ripple come after clip, so they stay inside it. Padding comes last, so
    // the touch area includes the padding.
    Row(
        modifier = modifier
            .then(shadow)
            .clip(shape)
            .background(container)
            .then(if (border != null) Modifier.border(1.dp, border, shape) else Modifier)
            .then(click)
            .padding(padding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically,
        content = content,
    )
}

/** A bordered box that shows [text] in [placeholderColor] with [topIcon] after it, like a closed drop-down. */
@Composable
fun ArchMultiIconButton(
    text: String,
    topIcon: @Composable () -> Unit,
    color: Color,
    borderColor: Color,
    textStyle: TextStyle,
    placeholderColor: Color,
    shape: Shape,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) = ArchIconButtonLayout(
    label = text,
    containerColor = color,
    enabled = true,
    contentStyle = textStyle,
    contentColor = placeholderColor,
    showShadow = false,
    disabledContainerColor = color,
    disabledContentColor = placeholderColor,
    padding = PaddingValues(horizontal = 12.dp, vertical = 14.dp),
    shape = shape,
    onClick = onClick,
    modifier = modifier,
    borderColor = borderColor,
    customContent = topIcon,
)
