package com.meltatec.feature.ablylog.data.database

import androidx.room.RoomDatabase
import app.logging.cache.CacheStoreBase
import logging.LoggingSource

/** The log database (Room; AnalyticsDatabaseImpl_Impl is its schema): buffered events and the log's key-value stores. */
abstract class AnalyticsDatabaseImpl : RoomDatabase(), LoggingSource {
    abstract fun getCacheLoggingDao(): CacheStoreBase

    override fun logStore(): CacheStoreBase = getCacheLoggingDao()

    protected abstract fun getAnalyticsCountDao(): AnalyticsCountDao

    override fun clearAllTables() {
        runInTransaction {
            listOf("AblylogDeactivation", "CacheLogging", "CacheLoggingLongStore", "CacheLoggingStringStore")
                .forEach { openHelper.writableDatabase.execSQL("DELETE FROM `$it`") }
        }
    }

    /** A query that answers while the database opens. */
    abstract class AnalyticsCountDao {
        abstract fun count(): Int
    }
}
