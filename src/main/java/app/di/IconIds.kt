package app.di

import app.R

/** Icon ids of the app's notifications. */
object IconIds {
    val notificationIcon = R.drawable.ic_notification
}
