package app.model

import app.alarmcontrol.model.SettingRow

/** A group of notification agreements, shown under its title. */
data class AppActivity(
    val title: String,
    val subtitle: String?,
    val rows: List<SettingRow>,
)
