/*
 * Wires UserRepositoryImpl to a stub BackendServer, an in-memory Room database and a preferences
 * store. After a token refresh it fetches the member and checks that the cached user equals the
 * fetched one, nested group, skin problems and experiment groups included. ClearSignDataUseCase
 * must then empty both the cached user and the stored access token.
 */
package app.user.data

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.network.RetrofitApiClient
import app.provider.CookieStore
import app.usecase.ClearSignDataUseCase
import arch.presentation.ui.CoroutineDelegateImpl
import auth.TokenDataSource
import com.google.gson.JsonParser
import com.meltatec.arch.user.data.database.UserDatabaseImpl
import com.meltatec.arch.user.entity.MemberGroup
import com.meltatec.arch.user.entity.SkinCategory
import com.meltatec.stub.BackendServer
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefs.datastore.create

@RunWith(RobolectricTestRunner::class)
class UserRepositoryImplTest {
    private val app = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * The server starts when the test object is built and is shut down in tearDown.
     */
    private val server = BackendServer().start()
    /**
     * The in-memory database keeps nothing between tests.
     */
    private val database = Room.inMemoryDatabaseBuilder(app, UserDatabaseImpl::class.java).build()
    private val preferences = create(app, "user_test")
    /**
     * The token interceptor and TokenDataSource are given the same preferences store.
     */
    private val api = RetrofitApiClient(server.baseUrl, BackendServer.PREFIX, listOf(TokenDataSource.TokenInterceptor(preferences)))
    private val tokens = TokenDataSource(api, preferences)
    private val repository = UserRepositoryImpl(
        api,
        database.userQuery(),
        preferences,
        CookieStore("127.0.0.1"),
        CoroutineDelegateImpl(app),
    )

    @After
    fun tearDown() {
        database.close()
        server.shutdown()
    }

    @Test
    fun fetchedMemberIsCachedWholeAndClearedOnSignOut() = runBlocking {
        // The refresh comes before the fetch. The access token it stores is what the sign-out
        // check expects to be cleared.
        tokens.refresh()
        // Fields are added to the stub's anonymous_member object before fetching, so the response
        // carries a nested group, two lists and plain strings.
        server.data.getAsJsonObject("anonymous_member").apply {
            addProperty("email", "a@b.c")
            addProperty("sms_agreed_at", "2026-01-02T03:04:05")
            add("member_group", JsonParser.parseString("""{"name":"VIP","level":3,"level_color":"#FF4D00"}"""))
            add("skin_problems", JsonParser.parseString("""[{"sno":1,"name":"건조"},{"sno":2,"name":"트러블"}]"""))
            add("experiment_groups", JsonParser.parseString("""["A","B"]"""))
        }
        val fetched = repository.fetchMe()
        val cached = repository.user.first()!!
        // Whole-object equality shows that every fetched field survived the round trip through
        // Room.
        assertEquals(fetched, cached)
        assertEquals(MemberGroup("VIP", 3, "#FF4D00"), cached.memberGroup)
        assertEquals(listOf(SkinCategory(1, "건조"), SkinCategory(2, "트러블")), cached.skinProblems)
        assertEquals(listOf("A", "B"), cached.experimentGroups)
        assertEquals("a@b.c", cached.email)

        // Invoking the use case signs out through both the token source and the repository.
        ClearSignDataUseCase(tokens, repository)()
        assertNull(repository.user.first())
        // The stored access token is read back as null once sign-out has cleared it.
        assertNull(preferences.getString("ACCESS_TOKEN").first())
    }
}
