/*
 * Builds the app's buttons on top of ArchIconButtonLayout, filling colours, typography, padding
 * and shapes from AgloTheme at composition time. The primary, black primary and outlined variants
 * differ only in which colours and borders they pass through. The AgloButtons object and the
 * top-level blackPrimaryButton rename parameters (text, contentPadding, textStyle) and forward to
 * those variants. AgloButton stands apart: it drives the Material Button directly and swaps its
 * background while pressed, reading the press state from a remembered interaction source.
 */
package app.designsystem

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.foundation.shape.RoundedCornerShape

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp

import app.palette.button.ArchIconButtonLayout
import app.palette.button.TextBoundary

import app.theme2.AgloTheme

/**
 * Every colour, border and content slot can be overridden; the border colours default to null and
 * are passed through as they are.
 */
@Composable
fun AgloPrimaryButton(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    showShadow: Boolean = false,
    enabled: Boolean = true,
    padding: PaddingValues = PaddingValues(horizontal = 8.dp, vertical = 7.dp),
    shape: Shape = RoundedCornerShape(4.dp),
    contentStyle: TextStyle = AgloTheme.typography.buttonLabel,
    containerColor: Color = AgloTheme.colors.primary,
    contentColor: Color = AgloTheme.colors.onPrimary,
    customContent: @Composable (() -> Unit)? = null,
    textBoundary: TextBoundary = TextBoundary.TextStart,
    disabledContainerColor: Color = AgloTheme.colors.disabledContainer,
    disabledContentColor: Color = AgloTheme.colors.disabledContent,
    borderColor: Color? = null,
    disabledBorderColor: Color? = null,
) {
    // Arguments go by position, so their order must match ArchIconButtonLayout's parameter list.
    // Several neighbours share a type (containerColor and contentColor are both Color), so
    // swapping two of them would still compile and silently swap the colours.
    ArchIconButtonLayout(
        label,
        containerColor,
        enabled,
        contentStyle,
        contentColor,
        showShadow,
        disabledContainerColor,
        disabledContentColor,
        padding,
        shape,
        onClick,
        modifier,
        borderColor,
        disabledBorderColor,
        customContent,
        textBoundary,
    )
}

/**
 * No colour parameters are exposed: the container is always the theme's black with onBlack
 * content.
 */
@Composable
fun AgloBlackPrimaryButton(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    showShadow: Boolean = false,
    enabled: Boolean = true,
    padding: PaddingValues = PaddingValues(horizontal = 8.dp, vertical = 7.dp),
    shape: Shape = RoundedCornerShape(4.dp),
    contentStyle: TextStyle = AgloTheme.typography.buttonLabel,
    customContent: @Composable (() -> Unit)? = null,
    textBoundary: TextBoundary = TextBoundary.TextStart,
) {
    // The theme is read in the composable body, so a theme change recomposes the button with the
    // new colours.
    val containerColor = AgloTheme.colors.black
    val contentColor = AgloTheme.colors.onBlack
    val disabledContainer = AgloTheme.colors.disabledContainer
    val disabledContent = AgloTheme.colors.disabledContent
    // Both border colours are passed as null here.
    ArchIconButtonLayout(
        label,
        containerColor,
        enabled,
        contentStyle,
        contentColor,
        showShadow,
        disabledContainer,
        disabledContent,
        padding,
        shape,
        onClick,
        modifier,
        null,
        null,
        customContent,
        textBoundary,
    )
}

/**
 * Unlike the primary variants, borderColor is non-null and defaults to the theme border. The
 * default padding is 7dp horizontal by 8dp vertical, the reverse of the primary buttons' 8dp by
 * 7dp.
 */
@Composable
fun AgloOutlinedButton(
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    containerColor: Color = AgloTheme.colors.background,
    contentColor: Color = AgloTheme.colors.content,
    contentStyle: TextStyle = AgloTheme.typography.buttonLabel,
    borderColor: Color = AgloTheme.colors.border,
    disabledBorderColor: Color? = null,
    showShadow: Boolean = false,
    padding: PaddingValues = PaddingValues(horizontal = 7.dp, vertical = 8.dp),
    shape: Shape = RoundedCornerShape(4.dp),
    enabled: Boolean = true,
    customContent: @Composable (() -> Unit)? = null,
    textBoundary: TextBoundary = TextBoundary.TextStart,
) {
    // The disabled colours come straight from the theme, so callers of this variant cannot
    // override them.
    ArchIconButtonLayout(
        label,
        containerColor,
        enabled,
        contentStyle,
        contentColor,
        showShadow,
        AgloTheme.colors.disabledContainer,
        AgloTheme.colors.disabledContent,
        padding,
        shape,
        onClick,
        modifier,
        borderColor,
        disabledBorderColor,
        customContent,
        textBoundary,
    )
}

/** The buttons under the names that screens call them by: a label, its padding and its style. */
object AgloButtons {
    /**
     * Maps text to label, textStyle to contentStyle and contentPadding to padding. Everything else
     * keeps AgloOutlinedButton's defaults, including the theme border.
     */
    @Composable
    fun outlinedButton(
        text: String,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        contentPadding: PaddingValues = PaddingValues(horizontal = 7.dp, vertical = 8.dp),
        textStyle: TextStyle = AgloTheme.typography.buttonLabel,
    ) = AgloOutlinedButton(label = text, onClick = onClick, modifier = modifier, contentStyle = textStyle, padding = contentPadding)

    /**
     * enabled is not exposed here, so the button stays at AgloBlackPrimaryButton's default of
     * true. The top-level blackPrimaryButton below does forward enabled.
     */
    @Composable
    fun blackPrimaryButton(
        text: String,
        onClick: () -> Unit,
        modifier: Modifier = Modifier,
        contentPadding: PaddingValues = PaddingValues(horizontal = 8.dp, vertical = 7.dp),
        textStyle: TextStyle = AgloTheme.typography.buttonLabel,
    ) = AgloBlackPrimaryButton(label = text, onClick = onClick, modifier = modifier, padding = contentPadding, contentStyle = textStyle)
}

/** The black primary button under the name that screens call it by. */
@Composable
fun blackPrimaryButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(horizontal = 8.dp, vertical = 7.dp),
    textStyle: TextStyle = AgloTheme.typography.buttonLabel,
) = AgloBlackPrimaryButton(label = text, onClick = onClick, modifier = modifier, enabled = enabled, padding = contentPadding, contentStyle = textStyle)

/** A filled button of [backgroundColor] that turns [pressedColor] while pressed. */
@Composable
fun AgloButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    backgroundColor: Color = AgloTheme.colors.primary,
    contentColor: Color = AgloTheme.colors.onPrimary,
    textStyle: TextStyle = AgloTheme.typography.buttonLabel,
    pressedColor: Color = backgroundColor,
    contentPadding: PaddingValues = PaddingValues(horizontal = 8.dp, vertical = 7.dp),
) {
    // remember keeps one interaction source across recompositions, so the press state below keeps
    // tracking this same button.
    val interactionSource = remember { MutableInteractionSource() }
    // This State turns true on press and false on release or cancel, and each change recomposes
    // the button.
    val pressed by interactionSource.collectIsPressedAsState()
    // The background is chosen on every composition. With pressedColor left at its default of
    // backgroundColor, pressing changes nothing visible. Passing, for example, a darker shade as
    // pressedColor shows it only while the finger is down.
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        interactionSource = interactionSource,
        colors = ButtonDefaults.buttonColors(backgroundColor = if (pressed) pressedColor else backgroundColor, contentColor = contentColor),
        contentPadding = contentPadding,
    ) { Text(text = text, style = textStyle) }
}
