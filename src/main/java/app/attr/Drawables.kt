package app.attr

import app.R

/** Drawable ids that composables and views share. */
object Drawables {
    val menuIcon = R.drawable.ic_menu
    val norreNixIcon = R.drawable.ic_error
    val icNetworkError = R.drawable.ic_network_error
    val rotateButton = R.drawable.rotate_button
}
