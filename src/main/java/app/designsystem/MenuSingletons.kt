/*
 * Holds one composable lambda, created once when the object loads, so every use shares the same
 * instance; the icon it draws has no content description.
 */
package app.designsystem

import androidx.compose.material.Icon
import androidx.compose.ui.res.painterResource
import androidx.compose.runtime.Composable
import app.theme2.AgloTheme
import app.attr.Drawables

internal object MenuSingletons {

  /** Menu icon tinted with the theme's content color. */
  val menuIconContent: @Composable () -> Unit = {
    Icon(
        painterResource(Drawables.menuIcon),
        null,
        tint = AgloTheme.colors.content)
  }
}
