package app.ui.main

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.image.RemoteImage
import model.TabItem

/** A tab's colours as the server writes them ("#RRGGBB"). */
data class TabColor(val selected: String, val unselected: String)

val TabItem.color: TabColor get() = TabColor(render.selectedColor, render.unselectedColor)

/** The tab's icon, loaded from its URL. */
@Composable
fun TabItem.icon() {
    RemoteImage(render.unselectedIcon, Modifier.size(24.dp))
}
