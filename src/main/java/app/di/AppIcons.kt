package app.di

import app.R

/** Drawable ids of the app's icons. */
object AppIcons {
    val signLogo = R.drawable.ic_aglo_logo
}
