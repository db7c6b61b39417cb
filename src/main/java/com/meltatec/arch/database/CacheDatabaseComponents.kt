package com.meltatec.arch.database

import android.app.Application
import androidx.room.Room
import androidx.room.RoomDatabase
import app.coroutine.CoroutineDelegate
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asExecutor

/** Makes the component that builds the app's databases over Room, their queries in the delegate's IO context. */
object CacheDatabaseComponents {
    fun create(context: Application, coroutineDelegate: CoroutineDelegate) = object : CacheDatabase.CacheDatabaseComponent {
        override fun <T : RoomDatabase> build(klass: Class<T>, name: String): T = Room.databaseBuilder(context, klass, name)
            .setQueryExecutor((coroutineDelegate.ioContext() as CoroutineDispatcher).asExecutor())
            .build()
    }
}
