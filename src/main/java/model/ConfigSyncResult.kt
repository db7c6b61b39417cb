package model

/** What the config sync hands on: the in-app log buffer's limits. */
data class ConfigSyncResult(
    val logLimitedSeconds: Long,
    val logLimitedCapacity: Long,
)
