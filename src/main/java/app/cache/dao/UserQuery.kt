package app.cache.dao

import com.meltatec.arch.user.entity.User
import kotlinx.coroutines.flow.Flow

/** The cached signed-in member. */
interface UserQuery {
    /** The cached member, null when none is signed in; emits again on each change. */
    val user: Flow<User?>

    suspend fun save(user: User)

    suspend fun clear()
}
