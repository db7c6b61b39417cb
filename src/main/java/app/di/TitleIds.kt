package app.di

import app.R

/** Title ids of the app's notifications. */
object TitleIds {
    val notificationTitle = R.string.notification_title
}
