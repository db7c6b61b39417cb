/*
 * Server payload for one notification agreement that converts itself into a SettingRow for the
 * settings screen model.
 */
package com.meltatec.feature.alarm.data.dao

import androidx.annotation.Keep

import com.meltatec.arch.network.RuntimeKeep

import app.alarmcontrol.model.SettingRow

@RuntimeKeep
@Keep
data class ResponseNotificationAgreement(
    val title: String,
    val description: String?,
    val pushNotificationCode: String,
    val isOn: Boolean
) {
    /**
     * Arguments are passed by position, so SettingRow's constructor must stay in the order title,
     * description, code, isOn.
     */
    fun toEntity(): SettingRow {
        return SettingRow(
            title, description, pushNotificationCode, isOn
        )
    }
}
