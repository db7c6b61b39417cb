/*
 * Fetches the member through MemberAPI on the IO context, saves it to the user cache and keeps a
 * copy in memory. The user flow reads the cache, while currentUser reads the copy. Agreement
 * updates only patch the server.
 */
package app.user.data

import app.cache.dao.UserQuery
import app.coroutine.CoroutineDelegate
import app.network.ApiClient
import app.support.KeyValueStore
import app.user.UserRepository
import com.meltatec.arch.user.entity.User
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import prefs.PreferenceProvider

/** UserRepository over MemberAPI and the user cache. */
class UserRepositoryImpl(
    private val api: ApiClient,
    private val query: UserQuery,
    private val preferenceProvider: PreferenceProvider,
    private val cookieProvider: KeyValueStore,
    private val coroutineDelegate: CoroutineDelegate,
) : UserRepository {
    private val memberApi = api.createService(MemberAPI::class.java)

    /**
     * Volatile, so a write made on the IO thread is seen by currentUser on any thread.
     */
    @Volatile
    private var current: User? = null

    override val user: Flow<User?> get() = query.user

    /**
     * If getMe throws, neither the cache nor current changes.
     */
    override suspend fun fetchMe(): User = withContext(coroutineDelegate.ioContext()) {
        memberApi.getMe().also { query.save(it); current = it }
    }

    /**
     * Both the cache and current are cleared, so user emits null and isLoggedIn turns false.
     */
    override suspend fun clear() = withContext(coroutineDelegate.ioContext()) { query.clear(); current = null }

    override fun currentUser(): User? = current

    override suspend fun refreshUser() {
        fetchMe()
    }

    /**
     * The member is not fetched again here, so user and currentUser keep the old flag until the
     * next fetchMe.
     */
    override suspend fun updateSmsAllow(allowed: Boolean) = memberApi.updateMe(mapOf("is_sms_allowed" to allowed))

    override suspend fun updatePushAllow(allowed: Boolean) = memberApi.updateMe(mapOf("is_push_allowed" to allowed))

    override suspend fun updateNightPushAllow(allowed: Boolean) = memberApi.updateMe(mapOf("is_night_push_allowed" to allowed))
}
