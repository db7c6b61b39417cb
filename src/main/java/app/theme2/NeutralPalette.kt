/*
 * Holds nine named, fully opaque colours that the light and dark schemes reference by name. For
 * example, gray is tertiary95 in both schemes, so changing it recolours both.
 */
package app.theme2

import androidx.compose.ui.graphics.Color

object NeutralPalette {
    val white: Color = Color(0xFFFFFFFFL)
    val paleGray: Color = Color(0xFFE9F3FEL)
    val lightGray: Color = Color(0xFFB8C0C5L)
    val gray: Color = Color(0xFF858D93L)
    val mediumGray: Color = Color(0xFF6C747AL)
    val darkGray: Color = Color(0xFF535A60L)
    val slate: Color = Color(0xFF151718L)
    val navy: Color = Color(0xFF121316L)
    val black: Color = Color(0xFF000000L)
}
