package analytics

import app.user.User

/**
 * sno is the user id for both Firebase and Crashlytics. Each map feeds its own service.
 */
data class FirebaseAnalyticsUser(
    val sno: String,
    val userPropertySet: Map<String, String>,
    val crashlyticsCustomKeySet: Map<String, String>,
) : User
