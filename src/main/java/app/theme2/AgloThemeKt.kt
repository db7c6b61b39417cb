/*
 * Wraps app content in a theme that pins the font scale, picks a light or dark palette from the
 * system setting, and hands that palette and type scale to Material so Material components match.
 * The three providers nest outer to inner, so each inner layer is built under the values the outer
 * ones supply.
 */
package app.theme2

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Typography
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density

@Composable
fun AgloTheme(
    content: @Composable () -> Unit,
) {
    // Read before the provider replaces it, so the new Density keeps the device's pixel density.
    val density = LocalDensity.current
    // Keep the density but ignore the system font scale
    CompositionLocalProvider(
        LocalDensity provides Density(density.density, fontScale = 1f),
        LocalAgloColors provides (if (isSystemInDarkTheme()) agloDarkColors() else agloLightColors()),
    ) {
        // Makes the palette foreground the default color for Material text and icons; nested so
        // composition-local reads here already see the palette chosen above.
        CompositionLocalProvider(
            LocalContentColor provides AgloThemeValues.colors.foreground
        ) {
            // Only the listed slots take app styles: subtitles map to caption1 and caption2, body
            // text to bodyLarge and bodyMedium. Unset slots such as h6, button and caption keep
            // Material's defaults but in the app font family.
            val agloMaterialTypography = Typography(
                defaultFontFamily = AgloThemeValues.typography.fontFamily,
                h1 = AgloThemeValues.typography.h1,
                h2 = AgloThemeValues.typography.h2,
                h3 = AgloThemeValues.typography.h3,
                h4 = AgloThemeValues.typography.h4,
                h5 = AgloThemeValues.typography.h5,

                subtitle1 = AgloThemeValues.typography.caption1,
                subtitle2 = AgloThemeValues.typography.caption2,

                body1 = AgloThemeValues.typography.bodyLarge,
                body2 = AgloThemeValues.typography.bodyMedium,
            )

            // Starts from the enclosing Material colors (Material's light defaults at the root)
            // and overrides only surface, background, primary, secondary and their on-colors.
            MaterialTheme(
                colors = MaterialTheme.colors.copy(
                    surface = AgloThemeValues.colors.background,
                    background = AgloThemeValues.colors.background,
                    onBackground = AgloThemeValues.colors.foreground,
                    primary = AgloThemeValues.colors.primary,
                    onPrimary = AgloThemeValues.colors.foreground,
                    secondary = AgloThemeValues.colors.secondary,
                    onSecondary = AgloThemeValues.colors.foreground,
                ),
                typography = agloMaterialTypography,
            ) {
                content()
            }
        }
    }
}
