package app.cache.dao

import app.cache.user.CacheUser
import app.cache.user.toCacheUser
import com.meltatec.arch.user.entity.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The cached signed-in member (table CacheUser, at most one row); CacheUserDao is its Room side. */
abstract class CacheUserDaoBase : UserQuery {
    abstract suspend fun updateCounts(sno: String, cartsCount: Int, likesCount: Int, favoritesCount: Int)

    abstract suspend fun deleteAllExcept(sno: String)

    abstract suspend fun deleteAll()

    protected abstract fun observeAll(): Flow<CacheUser?>

    abstract suspend fun insertUser(user: CacheUser): Long

    override val user: Flow<User?> get() = observeAll().map { it?.toUser() }

    /** Keeps [user] as the only cached member. */
    override suspend fun save(user: User) {
        insertUser(user.toCacheUser())
        deleteAllExcept(user.sno)
    }

    override suspend fun clear() = deleteAll()
}
