/*
 * Supplies the alert theme, defaulting to a PrimaryAlertTheme with every default value.
 */
package dialog

import androidx.compose.runtime.staticCompositionLocalOf

val LocalPrimaryAlertTheme = staticCompositionLocalOf { createDefaultTheme() }

private fun createDefaultTheme(): PrimaryAlertTheme {
    return PrimaryAlertTheme()
}
