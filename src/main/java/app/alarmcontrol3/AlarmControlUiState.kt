/*
 * Immutable screen state with SMS and notification toggles, all off by default, and an initially
 * empty activity list.
 */
package app.alarmcontrol3

import app.model.AppActivity

data class AlarmControlUiState(
    val smsAllow: Boolean = false,
    val defaultNotificationAllow: Boolean = false,
    val nightNotificationAllow: Boolean = false,

    val appActivityList: List<AppActivity> = listOf(),
)
