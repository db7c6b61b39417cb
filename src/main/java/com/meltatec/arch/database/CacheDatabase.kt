package com.meltatec.arch.database

import androidx.room.RoomDatabase

/** The app's Room databases ("arch.core", "arch.user", "ablylog"). */
object CacheDatabase {
    /** Builds the database of [klass] in the file [name]. */
    interface CacheDatabaseComponent {
        fun <T : RoomDatabase> build(klass: Class<T>, name: String): T
    }
}
