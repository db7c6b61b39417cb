package app.logging.cache

/** Values that the in-app log keeps by key (the log database's long and string stores). */
interface KeyValueStorage {
    suspend fun getLong(key: String): Long?

    suspend fun putLong(key: String, value: Long?)

    suspend fun getString(key: String): String?

    suspend fun putString(key: String, value: String?)
}
