package app.designsystem

import P.V_2
import androidx.compose.runtime.Composable
import app.theme2.AgloTheme
import app.theme2.Drawables

/**
 * A single shared lambda instance, created once with the object, serves every caller.
 */
internal object MenuSingletons {

  /** Menu icon tinted with the theme's content color. */
  val menuIconContent: @Composable () -> Unit = {
    V_2.a(
        F0.e_2.c(Drawables.menuIcon),
        null,
        color = AgloTheme.colors.content)
  }
}
