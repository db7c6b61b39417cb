/*
 * Factory functions for the user data layer. The database comes first, built from a cache database
 * component under the name "arch.user". The query comes from that database, and the repository is
 * then assembled from the query together with network, preference, key-value and coroutine
 * dependencies.
 */
package app.user.di

import app.cache.dao.UserDatabase
import app.cache.dao.UserQuery
import app.coroutine.CoroutineDelegate
import app.network.ApiClient
import prefs.PreferenceProvider
import app.support.KeyValueStore
import app.user.data.UserRepositoryImpl
import app.user.UserRepository
import com.meltatec.arch.database.CacheDatabase
import com.meltatec.arch.user.data.database.UserDatabaseImpl

object DataModule {

    fun provideUserDatabase(builder: CacheDatabase.CacheDatabaseComponent): UserDatabase {
        return builder.build(
            UserDatabaseImpl::class.java,
            "arch.user",
        )
    }

    fun provideUserRepository(
        api: ApiClient,
        query: UserQuery,
        preferenceProvider: PreferenceProvider,
        cookieProvider: KeyValueStore,
        coroutineDelegate: CoroutineDelegate
    ): UserRepository {
        // Arguments are positional, so their order must match the UserRepositoryImpl constructor;
        // the KeyValueStore goes fourth.
        return UserRepositoryImpl(
            api,
            query,
            preferenceProvider,
            cookieProvider,
            coroutineDelegate,
        )
    }

    /**
     * Each call returns whatever userQuery() yields on the given database.
     */
    fun provideUserQuery(database: UserDatabase): UserQuery =
        database.userQuery()
}
