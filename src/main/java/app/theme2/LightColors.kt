/*
 * Builds the light ColorScheme, which localColors supplies when no scheme has been provided, so
 * AgloTheme.color and semanticColor return it by default. Nearly every role points at an
 * AccentPalette entry. The tertiary70 to tertiary99 roles and neutral0, neutral20 and neutral30
 * come from NeutralPalette, and neutral10 and neutral35 are inline literals with no palette entry.
 * Because it is a top-level val, it is created once and its colours are shared by every
 * composition that reads it.
 */
package app.theme2

import androidx.compose.ui.graphics.Color

/**
 * Several role families take consecutive entries in descending order. For example,
 * layerMoveInside25, 50 and 80 take accent51, 50 and 49, and pixelHighlighter20, 40 and 60 take
 * accent06, 05 and 04. Some roles repeat an entry: neutral0 and neutral20 are both
 * NeutralPalette.white, info25 and info50 are both accent17, and secondaryNeutral30 and 50 are
 * both accent18. Editing one of those palette entries therefore moves every role that references
 * it. The dark scheme sets the same role names, so a change to the role list here has a
 * counterpart there.
 */
val light: ColorScheme = ColorScheme(
    primary40 = AccentPalette.accent16,
    primary50 = AccentPalette.accent17,
    primary60 = AccentPalette.accent18,
    primary70 = AccentPalette.accent19,
    primary80 = AccentPalette.accent20,
    primary95 = AccentPalette.accent25,
    primary99 = AccentPalette.accent26,
    secondary40 = AccentPalette.accent32,
    secondary50 = AccentPalette.accent33,
    secondary60 = AccentPalette.accent39,
    secondary70 = AccentPalette.accent40,
    secondary80 = AccentPalette.accent46,
    secondary95 = AccentPalette.accent47,
    secondary99 = AccentPalette.accent01,
    tertiary40 = AccentPalette.accent02,
    tertiary50 = AccentPalette.accent08,
    tertiary60 = AccentPalette.accent09,
    tertiary70 = NeutralPalette.navy,
    tertiary80 = NeutralPalette.mediumGray,
    tertiary95 = NeutralPalette.gray,
    tertiary99 = NeutralPalette.lightGray,
    neutral0 = NeutralPalette.white,
    neutral10 = Color(0xFF20202DL),
    neutral20 = NeutralPalette.white,
    neutral30 = NeutralPalette.black,
    neutral40 = AccentPalette.accent30,
    neutral50 = AccentPalette.accent31,
    neutral60 = AccentPalette.accent37,
    neutral70 = AccentPalette.accent38,
    neutral80 = AccentPalette.accent44,
    neutral90 = AccentPalette.accent45,
    neutral95 = AccentPalette.accent51,
    neutral99 = AccentPalette.accent52,
    neutral100 = AccentPalette.accent06,
    neutral325 = AccentPalette.accent07,
    neutral35 = Color(0xFF73AC00L),

    // Error colors
    error25 = AccentPalette.accent14,
    error50 = AccentPalette.accent15,

    // Success colors
    success25 = AccentPalette.accent20,
    success50 = AccentPalette.accent24,

    // Secondary neutral colors
    secondaryNeutral30 = AccentPalette.accent18,
    secondaryNeutral50 = AccentPalette.accent18,
    secondaryNeutral70 = AccentPalette.accent21,
    secondaryNeutral80 = AccentPalette.accent23,

    // Info colors
    info25 = AccentPalette.accent17,
    info50 = AccentPalette.accent17,
    info75 = AccentPalette.accent30,

    // Chip info colors
    chipInfo25 = AccentPalette.accent27,
    chipInfo50 = AccentPalette.accent26,
    chipInfo75 = AccentPalette.accent31,

    // Input field colors
    inputField40 = AccentPalette.accent37,
    inputField60 = AccentPalette.accent34,
    inputField80 = AccentPalette.accent33,

    // Tooltip colors
    tooltip25 = AccentPalette.accent38,
    tooltip50 = AccentPalette.accent44,

    // Scroll bar colors
    scrollBar20 = AccentPalette.accent41,
    scrollBar40 = AccentPalette.accent40,
    scrollBar60 = AccentPalette.accent45,
    scrollBar95 = AccentPalette.accent51,

    // Button colors
    button40 = AccentPalette.accent48,
    button60 = AccentPalette.accent47,
    button75 = AccentPalette.accent52,

    // Warning/critical colors
    warning65 = AccentPalette.accent06,
    critical65 = AccentPalette.accent03,
    critical75 = AccentPalette.accent02,
    critical80 = AccentPalette.accent07,

    // Disabled colors
    disabled25 = AccentPalette.accent13,
    disabled50 = AccentPalette.accent10,
    disabled80 = AccentPalette.accent09,
    disabledVariant = AccentPalette.accent15,

    // Move state colors
    moveRemove25 = AccentPalette.accent22,
    moveRemove50 = AccentPalette.accent21,
    moveRemove80 = AccentPalette.accent20,

    // Layer move colors
    layerMove40 = AccentPalette.accent30,
    layerMove50 = AccentPalette.accent29,
    layerMove60 = AccentPalette.accent28,

    // Layer move state colors
    layerMoveDisabled25 = AccentPalette.accent37,
    layerMoveDisabled50 = AccentPalette.accent36,
    layerMoveDisabled80 = AccentPalette.accent35,

    layerMoveInteract25 = AccentPalette.accent44,
    layerMoveInteract50 = AccentPalette.accent43,
    layerMoveInteract80 = AccentPalette.accent42,

    layerMoveInside25 = AccentPalette.accent51,
    layerMoveInside50 = AccentPalette.accent50,
    layerMoveInside80 = AccentPalette.accent49,

    // Pixel highlight colors
    pixelHighlighter20 = AccentPalette.accent06,
    pixelHighlighter40 = AccentPalette.accent05,
    pixelHighlighter60 = AccentPalette.accent04,

    // Pixel eraser colors
    pixelEraser20 = AccentPalette.accent13,
    pixelEraser40 = AccentPalette.accent12,
    pixelEraser60 = AccentPalette.accent11,
)
