/*
 * Defines a full semantic colour set and a smaller brand palette, and fills both by mapping slots
 * of a ColorScheme onto them. The light and dark colour sets go through the same mapping, from the
 * light and dark schemes. The light set is also the default of LocalAgloColors, so composables
 * with no provider above them read light colours. AgloThemeValues reads the colours from that
 * local and gives one shared typography.
 */
package app.theme2

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/** The semantic colours that screens read as AgloTheme.colors, each one slot of a ColorScheme. */
@Immutable
class AgloColors(
    val primary: Color,
    val primaryVariant: Color,
    val onPrimary: Color,
    val secondary: Color,
    val background: Color,
    val foreground: Color,
    val surface: Color,
    val surfaceVariant: Color,
    val onSurface: Color,
    val text: Color,
    val textPrimary: Color,
    val textStrong: Color,
    val textColor: Color,
    val textSecondary: Color,
    val textTertiary: Color,
    val textInverse: Color,
    val textWarning: Color,
    val subText: Color,
    val content: Color,
    val contentVariant: Color,
    val icon: Color,
    val appBarIcon: Color,
    val divider: Color,
    val border: Color,
    val outline: Color,
    val lightGray: Color,
    val hint: Color,
    val placeholder: Color,
    val placeholderColor: Color,
    val error: Color,
    val errorColor: Color,
    val errorContainer: Color,
    val disabled: Color,
    val disabledColor: Color,
    val disabledContent: Color,
    val disabledContainer: Color,
    val accent: Color,
    val white: Color,
    val black: Color,
    val onBlack: Color,
    val onBrand: Color,
    val brand: Color,
    val brandPressed: Color,
    val indicator: Color,
    val highlight: Color,
    val buttonBackground: Color,
    val badgeContent: Color,
    val tabBarBackground: Color,
    val badgeBackground: Color,
)

/** The brand palette of the sign screens (AgloTheme.palette): a dark background with light content. */
@Immutable
class AgloPalette(
    val background: Color,
    val subText: Color,
    val surfaceSecondary: Color,
    val primary: Color,
    val onPrimary: Color,
    val outlinedButtonContent: Color,
    val outlinedButtonBorder: Color,
)

/**
 * Many names take the same slot. For example, text, textPrimary, black, icon and buttonBackground
 * all take success50, and error and errorColor both take neutral60. A name has no colour of its
 * own, so changing the scheme slot recolours every name mapped to it. The mapping is private to
 * this file, so here AgloColors are built only through agloLightColors and agloDarkColors.
 */
private fun ColorScheme.toAgloColors() = AgloColors(
    primary = neutral100,
    primaryVariant = neutral325,
    onPrimary = neutral0,
    secondary = secondaryNeutral80,
    background = neutral0,
    foreground = success50,
    surface = neutral0,
    surfaceVariant = primary60,
    onSurface = success50,
    text = success50,
    textPrimary = success50,
    textStrong = success50,
    textColor = success50,
    textSecondary = secondaryNeutral80,
    textTertiary = moveRemove25,
    textInverse = neutral0,
    textWarning = neutral60,
    subText = secondaryNeutral80,
    content = success50,
    contentVariant = secondaryNeutral80,
    icon = success50,
    appBarIcon = neutral0,
    divider = secondaryNeutral70,
    border = secondaryNeutral70,
    outline = secondaryNeutral70,
    lightGray = primary60,
    hint = moveRemove25,
    placeholder = moveRemove25,
    placeholderColor = moveRemove25,
    error = neutral60,
    errorColor = neutral60,
    errorContainer = secondary50,
    disabled = secondaryNeutral70,
    disabledColor = secondaryNeutral70,
    disabledContent = secondaryNeutral80,
    disabledContainer = primary60,
    accent = neutral100,
    white = neutral0,
    black = success50,
    onBlack = neutral0,
    onBrand = neutral0,
    brand = neutral100,
    brandPressed = neutral325,
    indicator = neutral100,
    highlight = neutral0,
    buttonBackground = success50,
    badgeContent = neutral0,
    tabBarBackground = neutral0,
    badgeBackground = success50,
)

/**
 * The palette reuses the same scheme slots as toAgloColors; for example, primary takes neutral100
 * in both. Being internal, it can be called from anywhere in the module.
 */
internal fun ColorScheme.toAgloPalette() = AgloPalette(
    background = neutral10,
    subText = moveRemove25,
    surfaceSecondary = primary60,
    primary = neutral100,
    onPrimary = neutral0,
    outlinedButtonContent = success50,
    outlinedButtonBorder = secondaryNeutral70,
)

/**
 * Each call builds a new AgloColors from the light scheme.
 */
fun agloLightColors(): AgloColors = light.toAgloColors()

/**
 * Each call builds a new AgloColors from the dark scheme.
 */
fun agloDarkColors(): AgloColors = dark.toAgloColors()

/**
 * Being static, a new provided value recomposes the whole provided subtree rather than only the
 * readers. The default lambda is used only when no provider is present.
 */
val LocalAgloColors = staticCompositionLocalOf { agloLightColors() }

/** The values that AgloTheme provides, read inside its content. */
object AgloThemeValues {
    /**
     * Gives whatever AgloColors the nearest provider of LocalAgloColors supplies, or the light
     * default.
     */
    val colors: AgloColors
        /**
         * ReadOnlyComposable lets composables read this getter without it creating a group of its
         * own.
         */
        @Composable
        @ReadOnlyComposable
        get() = LocalAgloColors.current

    /**
     * Typography is a plain value, not a composition local, so every subtree reads the same one.
     */
    val typography: AgloTypography = AgloTypography
}
