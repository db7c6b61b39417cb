package app.alarmcontrol.model

/** One notification agreement: [id] is its code, [checked] whether the member agreed. */
data class SettingRow(
    val title: String,
    val subtitle: String?,
    val id: String,
    val checked: Boolean,
)
