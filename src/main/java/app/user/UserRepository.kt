package app.user

import com.meltatec.arch.user.entity.User
import kotlinx.coroutines.flow.Flow

/** The signed-in member: fetched from the server and kept in the user cache. */
interface UserRepository {
    /** The cached member, null when none; emits again on each change. */
    val user: Flow<User?>

    /** Fetches the member the current token belongs to and caches it. */
    suspend fun fetchMe(): User

    suspend fun clear()

    /** The member last fetched or cleared in this run; null before the first fetch. */
    fun currentUser(): User?

    /** Whether [currentUser] is a signed-in member. */
    fun isLoggedIn(): Boolean = currentUser()?.isAnonymous == false

    /** Fetches the member again, so that [user] holds the server's values. */
    suspend fun refreshUser()

    suspend fun updateSmsAllow(allowed: Boolean)

    suspend fun updatePushAllow(allowed: Boolean)

    suspend fun updateNightPushAllow(allowed: Boolean)
}
