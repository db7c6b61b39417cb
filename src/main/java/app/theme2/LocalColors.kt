package app.theme2

import androidx.compose.runtime.staticCompositionLocalOf

// Supplies the current color scheme; falls back to the light scheme.
val localColors = staticCompositionLocalOf<ColorScheme> { defaultColors() }

/**
 * Fallback for localColors; the local is static, so providing another scheme recomposes the whole
 * provided subtree.
 */
private fun defaultColors(): ColorScheme {
    return light
}
