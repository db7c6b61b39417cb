package notification

/** The channel, texts and icon of the app's notifications. */
interface NotificationConfigProvider {
    val channelId: String
    val channelName: String
    val importance: Int
    val appName: String
    val homeUrl: String
    val titleRes: Int
    val icon: Int
}
