package analytics

import app.user.AppUser

/** A user as the resource tracker sees it: the member's id (null for a guest) and its properties. */
data class AnalyticsUser(
    val id: String?,
    val properties: Map<String, Any?>,
) : AppUser
