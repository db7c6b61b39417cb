package app.theme

import androidx.compose.runtime.Composable

/** A design system's theme: its typography, its semantic colours and the composable that applies it. */
interface DesignSystemTheme {
    val typography: Any

    @get:Composable
    val semanticColor: ColorPalette

    @Composable
    fun Theme(content: @Composable () -> Unit)
}
