package app.attr

import app.R

/** Drawable ids that composables and views share. */
object Drawables {
    val menuIcon = R.drawable.ic_menu
    val norreNixIcon = R.drawable.ic_error
}
