/*
 * Public helpers over protected queries: add, logs and deleteSent wrap the event table, and the
 * KeyValueStorage methods map onto the long and string stores.
 */
package app.logging.cache

import logging.CacheLogging
import logging.CacheLoggingLongStore
import logging.CacheLoggingStringStore
import logging.DeactivationLog

/** The log database's queries (CacheLoggingDaoImpl): buffered events and the key-value stores. */
abstract class CacheStoreBase : KeyValueStorage {
    /**
     * Reached through getLong and getString as well; both return null for a missing key.
     */
    abstract suspend fun getLongValue(key: String): Long?

    abstract suspend fun getStringValue(key: String): String?

    abstract suspend fun deleteOldLogs(numberToKeep: Long)

    /**
     * Returns the Long the implementation gives back; nothing in this class calls it.
     */
    abstract suspend fun upsertDeactivation(deactivation: DeactivationLog): Long

    /**
     * Inclusive: deleteSent(5) removes the event with id 5 as well as every lower id.
     */
    protected abstract suspend fun deleteLogsUpTo(inclusiveLogId: Long)

    protected abstract suspend fun getDeactivation(): DeactivationLog?

    protected abstract suspend fun getAllLogs(): List<CacheLogging>

    /**
     * Varargs; add passes a single event.
     */
    protected abstract suspend fun insertLogs(vararg logs: CacheLogging)

    protected abstract suspend fun insertLongValue(value: CacheLoggingLongStore)

    protected abstract suspend fun insertStringValue(value: CacheLoggingStringStore)

    suspend fun add(log: CacheLogging) = insertLogs(log)

    /** The buffered events, oldest first. */
    suspend fun logs(): List<CacheLogging> = getAllLogs().sortedBy { it.id }

    /**
     * Pass the id of the last event sent, taken from the list logs() returned, so events added
     * after that read survive.
     */
    suspend fun deleteSent(lastId: Long) = deleteLogsUpTo(lastId)

    override suspend fun getLong(key: String): Long? = getLongValue(key)

    /**
     * A null value is stored as a row holding null under that key.
     */
    override suspend fun putLong(key: String, value: Long?) = insertLongValue(CacheLoggingLongStore(key, value))

    override suspend fun getString(key: String): String? = getStringValue(key)

    override suspend fun putString(key: String, value: String?) = insertStringValue(CacheLoggingStringStore(key, value))
}
