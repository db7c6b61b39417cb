package app.theme2

import androidx.compose.material.Shapes
import androidx.compose.material.SwitchColors
import androidx.compose.material.SwitchDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import app.theme.ColorPalette
import app.theme.DesignSystemTheme

/** The colours of text, by role. */
data class TextColors(val primary: Color)

/** The colours of backgrounds, by role. */
data class BackgroundColors(val primary: Color)

object AgloTheme : DesignSystemTheme {
    override val typography: AgloTypography = AgloTypography
    val neutralPalette: NeutralPalette = NeutralPalette

    /** The corner shapes of controls and rows, by size. */
    val shapes: Shapes = Shapes()

    val colors: AgloColors
        @ReadOnlyComposable
        @Composable
        get() = AgloThemeValues.colors

    /** The text colours by role. */
    val textColors: TextColors
        @ReadOnlyComposable
        @Composable
        get() = TextColors(primary = colors.textPrimary)

    /** The background colours by role; white text reads on [BackgroundColors.primary]. */
    val backgroundColors: BackgroundColors
        @ReadOnlyComposable
        @Composable
        get() = BackgroundColors(primary = colors.brand)

    val palette: AgloPalette
        @ReadOnlyComposable
        @Composable
        get() = color.toAgloPalette()

    @Composable
    override fun Theme(content: @Composable () -> Unit) {
        AgloTheme(content)
    }

    val color: ColorScheme
        @ReadOnlyComposable
        @Composable
        get() {
            return localColors.current
        }

    /**
     * Returns the same scheme as color, so ColorScheme must itself be a ColorPalette.
     */
    override val semanticColor: ColorPalette
        @Composable
        get() {
            return color
        }

    val switchTheme: SwitchColors
        @Composable
        get() {
            // Only the checked thumb follows the scheme; every other switch color keeps its
            // SwitchDefaults value.
            return SwitchDefaults.colors(checkedThumbColor = color.switchCheckedThumb)
        }
}
