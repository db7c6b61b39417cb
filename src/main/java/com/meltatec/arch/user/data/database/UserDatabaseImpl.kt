package com.meltatec.arch.user.data.database

import androidx.room.RoomDatabase
import app.cache.dao.CacheUserDaoBase
import app.cache.dao.UserDatabase
import app.cache.dao.UserQuery

/** The user cache (Room; UserDatabaseImpl_Impl is its schema). */
abstract class UserDatabaseImpl : RoomDatabase(), UserDatabase {
    abstract fun userDao(): CacheUserDaoBase

    protected abstract fun connectionCheckDao(): ConnectionCheckDaoBase

    override fun userQuery(): UserQuery = userDao()

    override fun clearAllTables() {
        runInTransaction { openHelper.writableDatabase.execSQL("DELETE FROM `CacheUser`") }
    }

    /** A query that answers while the database opens. */
    abstract class ConnectionCheckDaoBase {
        abstract fun checkConnection(): Int
    }
}
