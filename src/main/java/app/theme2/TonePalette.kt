/*
 * Holds 53 fixed, fully opaque colours, one more entry than AccentPalette, that the dark scheme in
 * DarkColors draws nearly all of its roles from. The values are constant literals with no state,
 * so every reader of the dark scheme sees the same colours.
 */
package app.theme2

import androidx.compose.ui.graphics.Color

object TonePalette {
    val tone01: Color = Color(0xFF291D19L)
    val tone02: Color = Color(0xFF3C2217L)
    val tone03: Color = Color(0xFF642B12L)
    val tone04: Color = Color(0xFF81310FL)
    val tone05: Color = Color(0xFFA0380BL)
    val tone06: Color = Color(0xFFF05613L)
    val tone07: Color = Color(0xFFFF8854L)
    val tone08: Color = Color(0xFF181D08L)
    val tone09: Color = Color(0xFF1E260DL)
    val tone10: Color = Color(0xFF2B3711L)
    val tone11: Color = Color(0xFF344213L)
    val tone12: Color = Color(0xFF415215L)
    val tone13: Color = Color(0xFF87BE22L)
    val tone14: Color = Color(0xFF99D52AL)
    val tone15: Color = Color(0xFFC4F042L)
    /**
     * The dark scheme uses this entry for primary80, breaking the run in which primary40 to
     * primary70 take tone17 to tone20. tone20 also serves neutral0 and success25 there.
     */
    val tone16: Color = Color(0xFF101012L)
    val tone17: Color = Color(0xFF17171BL)
    val tone18: Color = Color(0xFF202027L)
    val tone19: Color = Color(0xFF2C2C34L)
    val tone20: Color = Color(0xFF353540L)
    val tone21: Color = Color(0xFF3C3C46L)
    val tone22: Color = Color(0xFF474752L)
    val tone23: Color = Color(0xFF54545FL)
    val tone24: Color = Color(0xFF9B9BA6L)
    val tone25: Color = Color(0xFFECECEEL)
    val tone26: Color = Color(0xFF051B30L)
    val tone27: Color = Color(0xFF062441L)
    val tone28: Color = Color(0xFF0B3B70L)
    val tone29: Color = Color(0xFF0B4585L)
    val tone30: Color = Color(0xFF0E53A0L)
    val tone31: Color = Color(0xFF1C82F8L)
    val tone32: Color = Color(0xFF58A6FFL)
    val tone33: Color = Color(0xFF270B0DL)
    val tone34: Color = Color(0xFF381013L)
    val tone35: Color = Color(0xFF5C1A1FL)
    val tone36: Color = Color(0xFF6F2026L)
    val tone37: Color = Color(0xFF7E242BL)
    val tone38: Color = Color(0xFFDB3F4AL)
    val tone39: Color = Color(0xFFFF7781L)
    val tone40: Color = Color(0xFF0F1E13L)
    val tone41: Color = Color(0xFF132819L)
    val tone42: Color = Color(0xFF193921L)
    val tone43: Color = Color(0xFF1D4427L)
    val tone44: Color = Color(0xFF245530L)
    /**
     * Has the same literal as AccentPalette.accent44, and tone52 likewise matches accent51. Roles
     * that take these pairs, such as tooltip50, neutral80 and scrollBar95, therefore keep one
     * colour in both schemes.
     */
    val tone45: Color = Color(0xFF46A758L)
    val tone46: Color = Color(0xFF63C174L)
    val tone47: Color = Color(0xFF271700L)
    val tone48: Color = Color(0xFF341C00L)
    val tone49: Color = Color(0xFF4A2900L)
    val tone50: Color = Color(0xFF573300L)
    val tone51: Color = Color(0xFF693F05L)
    val tone52: Color = Color(0xFFFFB224L)
    val tone53: Color = Color(0xFFF1A10DL)
}
