/*
 * Drives ConfigDataSource against BackendServer, with real preferences, an in-memory Room database
 * and a cookie store for 127.0.0.1. It covers config sync with its update checks, the splash and
 * main tab caches, and a server that is down. Tests edit server.data before calling, and the
 * server answers straight from that edited JSON.
 */
package configdatasource

import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import app.network.RetrofitApiClient
import app.provider.CookieStore
import app.provider.DeviceIdentifierProvider
import auth.datasource.SignOnboardingDataSource
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import com.meltatec.feature.config.aglobellatu.data.cache.CoreDatabaseImpl
import com.meltatec.stub.BackendServer
import com.meltatec.util.exception.AppMustUpdateException
import com.meltatec.util.exception.IllegalRequestException
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefs.datastore.create

@RunWith(RobolectricTestRunner::class)
class ConfigDataSourceTest {
    private val context = ApplicationProvider.getApplicationContext<android.app.Application>()
    /**
     * JUnit builds a new instance for each test, so every test gets its own server on a free port.
     * Each server starts with freshly parsed data.
     */
    private val server = BackendServer().start()
    private val prefs = create(context, "config_test")
    private val database = Room.inMemoryDatabaseBuilder(context, CoreDatabaseImpl::class.java).build()
    private val source = ConfigDataSource(
        RetrofitApiClient(server.baseUrl, BackendServer.PREFIX),
        prefs,
        CookieStore("127.0.0.1"),
        database,
        DeviceIdentifierProvider(context),
        DeviceIdentifierProvider(context),
    )

    @After
    fun tearDown() {
        database.close()
        // runCatching keeps the teardown going for the test that already stopped the server
        // itself.
        runCatching { server.shutdown() }
    }

    /**
     * Writes one field under app_version.Android. GET configs/ returns every data key except the
     * member, token, page and popup ones.
     */
    private fun android(key: String, value: String) =
        server.data.getAsJsonObject("app_version").getAsJsonObject("Android").addProperty(key, value)

    @Test
    fun syncStoresConfigAndFlagsARecommendedUpdate() = runBlocking {
        android("recommended_version", "1.26.0")
        // App 1.25.0 is below recommended 1.26.0, so an update message is set. The log limit and
        // nudging text come from the server's data.
        val result = source.syncConfig("1.25.0")
        assertEquals(86400L, result.logLimitedSeconds)
        assertEquals("새 버전이 있어요.", source.shouldBeUpdated.first())
        assertEquals("최대 33% 쿠폰팩", SignOnboardingDataSource(prefs).getNudgingText())

        // Recommended now equals the app version, so a second sync clears shouldBeUpdated to null.
        android("recommended_version", "1.25.0")
        source.syncConfig("1.25.0")
        assertNull(source.shouldBeUpdated.first())
    }

    @Test
    fun forcedVersionAboveTheAppStopsTheSync() {
        android("forced_version", "1.25.1")
        val error = assertThrows(AppMustUpdateException::class.java) { runBlocking { source.syncConfig("1.25.0") } }
        assertEquals("새 버전으로 업데이트해 주세요.", error.message)
        assertEquals("업데이트", error.buttonTitle)
    }

    @Test
    fun unreachableServerFailsAsIllegalRequest() {
        // With nothing listening, the connection failure surfaces as IllegalRequestException
        // rather than as a raw I/O error.
        server.shutdown()
        assertThrows(IllegalRequestException::class.java) { runBlocking { source.syncConfig("1.25.0") } }
    }

    @Test
    fun splashSkipsExpiredImages() = runBlocking {
        fun splash(url: String, expiredAt: String?) = JsonObject().apply {
            addProperty("image_url", url); addProperty("delay_milliseconds", 1500); addProperty("expired_at", expiredAt)
        }
        // One splash has already expired and the other expires far ahead. Only the unexpired one
        // is stored, with its 1500 ms delay.
        server.data.add("splashes", JsonArray().apply {
            add(splash("http://img/old.png", "2000-01-01T00:00:00"))
            add(splash("http://img/new.png", "2099-01-01T00:00:00"))
        })
        source.updateSplashImageUrl()
        assertEquals("http://img/new.png", source.getSplashImageUrl()?.imageUrl)
        assertEquals(1500L, source.getSplashImageUrl()?.delayMilliseconds)
    }

    @Test
    fun mainTabsAreCachedInOrderWithTheDefault() = runBlocking {
        source.updateMainTabs()
        // The order and the second tab's default query follow the main_tabs data. The default tab
        // is home.
        assertEquals(listOf("home", "category", "cart", "mypage"), source.getMainTabs().map { it.id })
        assertEquals(mapOf("sort" to "popular"), source.getMainTabs()[1].defaultQuery)
        assertEquals("home", source.getDefaultMainTab())
    }
}
