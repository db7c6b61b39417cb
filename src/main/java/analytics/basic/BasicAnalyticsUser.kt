package analytics.basic

import app.user.AppUser

/** A user as the attribution and log trackers see it. */
data class BasicAnalyticsUser(
    val id: String,
    val email: String?,
    val phoneNumber: String?,
    val isAnonymous: Boolean,
) : AppUser
