/*
 * Draws the app bar's menu icon from the palette's drawables.
 */
package app.palette.menu

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import app.palette.R

/** The app bar's menu mark, tinted [tint]. */
@Composable
fun AgloMenuBar(tint: Color, modifier: Modifier = Modifier) {
    // The null content description leaves this icon unlabelled for accessibility services.
    Icon(painterResource(R.drawable.ic_menu), contentDescription = null, modifier = modifier, tint = tint)
}
