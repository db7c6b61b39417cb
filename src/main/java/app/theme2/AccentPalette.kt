/*
 * Holds fixed, fully opaque colours (each ARGB literal starts with alpha FF) that the light scheme
 * in LightColors refers to by property for nearly all of its roles. The values are constants with
 * no state, so every composition that reads the light scheme sees the same colours.
 */
package app.theme2

import androidx.compose.ui.graphics.Color

object AccentPalette {
    val accent01: Color = Color(0xFFFFF4EFL)
    val accent02: Color = Color(0xFFFFECE3L)
    val accent03: Color = Color(0xFFFFD0BDL)
    val accent04: Color = Color(0xFFFFB697L)
    val accent05: Color = Color(0xFFFF9A6FL)
    /**
     * Some roles in the light scheme share one entry, so editing a value recolours all of them.
     * This entry feeds neutral100, warning65 and pixelHighlighter20, and accent18 feeds primary60,
     * secondaryNeutral30 and secondaryNeutral50.
     */
    val accent06: Color = Color(0xFFFF4D00L)
    val accent07: Color = Color(0xFFAA1F00L)
    val accent08: Color = Color(0xFFF7FCF0L)
    val accent09: Color = Color(0xFFEEFADCL)
    val accent10: Color = Color(0xFFD7F2B0L)
    val accent11: Color = Color(0xFFC9E894L)
    val accent12: Color = Color(0xFFB1D16AL)
    val accent13: Color = Color(0xFFA7E200L)
    val accent14: Color = Color(0xFF93C926L)
    val accent15: Color = Color(0xFF5D770DL)
    /**
     * Has the same literal as NeutralPalette.white, yet the light scheme uses this entry for
     * primary40 and NeutralPalette.white for neutral0 and neutral20, so changing one leaves the
     * other roles as they are.
     */
    val accent16: Color = Color(0xFFFFFFFFL)
    val accent17: Color = Color(0xFFF8F9FAL)
    val accent18: Color = Color(0xFFF1F3F5L)
    val accent19: Color = Color(0xFFECEEF0L)
    val accent20: Color = Color(0xFFE6E8EBL)
    val accent21: Color = Color(0xFFD7DBDFL)
    val accent22: Color = Color(0xFFC1C8CDL)
    val accent23: Color = Color(0xFF687076L)
    val accent24: Color = Color(0xFF11181CL)
    val accent25: Color = Color(0xFFF2F8FFL)
    val accent26: Color = Color(0xFFDCEBFFL)
    val accent27: Color = Color(0xFFB5D6FFL)
    val accent28: Color = Color(0xFF8FC1FFL)
    val accent29: Color = Color(0xFF7DB7FFL)
    val accent30: Color = Color(0xFF1D85FFL)
    val accent31: Color = Color(0xFF0057D9L)
    val accent32: Color = Color(0xFFFFFAFAL)
    val accent33: Color = Color(0xFFFFF2F3L)
    val accent34: Color = Color(0xFFFBDADCL)
    val accent35: Color = Color(0xFFF9C7CBL)
    val accent36: Color = Color(0xFFF5A2A8L)
    val accent37: Color = Color(0xFFEB4551L)
    val accent38: Color = Color(0xFFB81924L)
    val accent39: Color = Color(0xFFF3FCF3L)
    val accent40: Color = Color(0xFFEBF9EBL)
    val accent41: Color = Color(0xFFCEEBCFL)
    val accent42: Color = Color(0xFFB7DFBAL)
    val accent43: Color = Color(0xFF97CF9CL)
    val accent44: Color = Color(0xFF46A758L)
    val accent45: Color = Color(0xFF297C3BL)
    val accent46: Color = Color(0xFFFFF9EDL)
    val accent47: Color = Color(0xFFFFF4D5L)
    val accent48: Color = Color(0xFFFFE3A2L)
    val accent49: Color = Color(0xFFFFD386L)
    val accent50: Color = Color(0xFFF3BA63L)
    val accent51: Color = Color(0xFFFFB224L)
    val accent52: Color = Color(0xFFAD5700L)
}
