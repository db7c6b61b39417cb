package app.alarm

import app.model.AppActivity

/** The member's notification agreements per app activity, by group. */
interface AlarmAgreementSource {
    /** Agrees to ([enabled]) or withdraws from the notifications under [key]. */
    suspend fun setAppActivityNotification(key: String, enabled: Boolean)

    suspend fun getAppActivityNotificationAgreements(): List<AppActivity>
}
