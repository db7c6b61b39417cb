package notification

import android.content.Context

/** The app's notifications with their [config]; nothing in the app posts one yet. */
class NotificationManager(private val context: Context, private val config: NotificationConfigProvider)
