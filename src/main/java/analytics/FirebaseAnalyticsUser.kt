/*
 * Holds a user's id and the property maps that applyUser sends to Firebase Analytics and
 * Crashlytics.
 */
package analytics

import app.user.AppUser

data class FirebaseAnalyticsUser(
    val sno: String,
    val userPropertySet: Map<String, String>,
    val crashlyticsCustomKeySet: Map<String, String>,
) : AppUser
