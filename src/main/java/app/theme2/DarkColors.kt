/*
 * Builds the dark ColorScheme, taking most roles from TonePalette. The tertiary70 to tertiary99
 * roles and neutral20 and neutral30 come from NeutralPalette, and neutral10 is an inline literal
 * with no palette entry. Because it is a top-level val, it is created once and shared by every
 * reader. AgloTheme.color reads localColors, whose default is the light scheme, so it returns this
 * scheme only where a caller has provided it to localColors.
 */
package app.theme2

import androidx.compose.ui.graphics.Color

/**
 * Follows the light scheme role by role. Where light uses AccentPalette.accentN, most roles here
 * use TonePalette.toneN for N up to 15 and tone(N+1) from 16 on. For example, layerMove40 takes
 * accent30 in light and tone31 here, while critical65 takes accent03 and tone03. The shift is
 * broken by primary80 (accent20, tone16), success25 (accent20, tone20), secondaryNeutral30 and 50,
 * and info25 and 50. Some tones serve several roles, such as tone14 for both neutral35 and
 * error25.
 */
val dark: ColorScheme = ColorScheme(
    primary40 = TonePalette.tone17,
    primary50 = TonePalette.tone18,
    primary60 = TonePalette.tone19,
    primary70 = TonePalette.tone20,
    primary80 = TonePalette.tone16,
    primary95 = TonePalette.tone26,
    primary99 = TonePalette.tone27,
    secondary40 = TonePalette.tone33,
    secondary50 = TonePalette.tone34,
    secondary60 = TonePalette.tone40,
    secondary70 = TonePalette.tone41,
    secondary80 = TonePalette.tone47,
    secondary95 = TonePalette.tone48,
    secondary99 = TonePalette.tone01,
    tertiary40 = TonePalette.tone02,
    tertiary50 = TonePalette.tone08,
    tertiary60 = TonePalette.tone09,
    tertiary70 = NeutralPalette.paleGray,
    tertiary80 = NeutralPalette.lightGray,
    tertiary95 = NeutralPalette.gray,
    tertiary99 = NeutralPalette.darkGray,
    neutral0 = TonePalette.tone20,
    neutral10 = Color(0xFF3A3A46L),
    neutral20 = NeutralPalette.white,
    neutral30 = NeutralPalette.slate,
    neutral40 = TonePalette.tone31,
    neutral50 = TonePalette.tone32,
    neutral60 = TonePalette.tone38,
    neutral70 = TonePalette.tone39,
    neutral80 = TonePalette.tone45,
    neutral90 = TonePalette.tone46,
    neutral95 = TonePalette.tone52,
    neutral99 = TonePalette.tone53,
    neutral100 = TonePalette.tone06,
    neutral325 = TonePalette.tone07,
    neutral35 = TonePalette.tone14,

    // Error colors
    error25 = TonePalette.tone14,
    error50 = TonePalette.tone15,

    // Success colors
    success25 = TonePalette.tone20,
    success50 = TonePalette.tone25,

    // Secondary neutral colors
    secondaryNeutral30 = TonePalette.tone18,
    secondaryNeutral50 = TonePalette.tone18,
    secondaryNeutral70 = TonePalette.tone22,
    secondaryNeutral80 = TonePalette.tone24,

    // Info colors
    info25 = TonePalette.tone17,
    info50 = TonePalette.tone17,
    info75 = TonePalette.tone31,

    // Chip info colors
    chipInfo25 = TonePalette.tone28,
    chipInfo50 = TonePalette.tone27,
    chipInfo75 = TonePalette.tone32,

    // Input field colors
    inputField40 = TonePalette.tone38,
    inputField60 = TonePalette.tone35,
    inputField80 = TonePalette.tone34,

    // Tooltip colors
    tooltip25 = TonePalette.tone39,
    tooltip50 = TonePalette.tone45,

    // Scroll bar colors
    scrollBar20 = TonePalette.tone42,
    scrollBar40 = TonePalette.tone41,
    scrollBar60 = TonePalette.tone46,
    scrollBar95 = TonePalette.tone52,

    // Button colors
    button40 = TonePalette.tone49,
    button60 = TonePalette.tone48,
    button75 = TonePalette.tone53,

    // Warning/critical colors
    warning65 = TonePalette.tone06,
    critical65 = TonePalette.tone03,
    critical75 = TonePalette.tone02,
    critical80 = TonePalette.tone07,

    // Disabled colors
    disabled25 = TonePalette.tone13,
    disabled50 = TonePalette.tone10,
    disabled80 = TonePalette.tone09,
    disabledVariant = TonePalette.tone15,

    // Move state colors
    moveRemove25 = TonePalette.tone23,
    moveRemove50 = TonePalette.tone22,
    moveRemove80 = TonePalette.tone21,

    // Layer move colors
    layerMove40 = TonePalette.tone31,
    layerMove50 = TonePalette.tone30,
    layerMove60 = TonePalette.tone29,

    // Layer move state colors
    layerMoveDisabled25 = TonePalette.tone38,
    layerMoveDisabled50 = TonePalette.tone37,
    layerMoveDisabled80 = TonePalette.tone36,

    layerMoveInteract25 = TonePalette.tone45,
    layerMoveInteract50 = TonePalette.tone44,
    layerMoveInteract80 = TonePalette.tone43,

    layerMoveInside25 = TonePalette.tone52,
    layerMoveInside50 = TonePalette.tone51,
    layerMoveInside80 = TonePalette.tone50,

    // Pixel highlight colors
    pixelHighlighter20 = TonePalette.tone06,
    pixelHighlighter40 = TonePalette.tone05,
    pixelHighlighter60 = TonePalette.tone04,

    // Pixel eraser colors
    pixelEraser20 = TonePalette.tone13,
    pixelEraser40 = TonePalette.tone12,
    pixelEraser60 = TonePalette.tone11,
)
