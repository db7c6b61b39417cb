/*
 * Builds the API client through ConfigModule and DataSourceModule against a MockWebServer, whose
 * address is passed in a base-URL system property. It sends one push-token call and checks the
 * path prefix and User-Agent that reached the server.
 */
package app.injection

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.meltatec.feature.push.data.PushAPI
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefs.datastore.create

/** The app's API client, as its modules make it, asks ApiConfig's domain under its service prefix. */
@RunWith(RobolectricTestRunner::class)
class ConfigModuleTest {
    private val server = MockWebServer().apply { start() }

    @After
    fun tearDown() {
        // Clearing the property keeps this server's address out of later tests in the same JVM.
        System.clearProperty("aglo.baseUrl")
        server.shutdown()
    }

    @Test
    fun theApiClientAsksApiConfigsDomainUnderItsPrefixWithItsUserAgent() = runBlocking {
        server.enqueue(MockResponse().setBody("{}"))
        // The trailing slash is trimmed, so the client's service prefix supplies the leading slash
        // of every path.
        System.setProperty("aglo.baseUrl", server.url("/").toString().trimEnd('/'))
        val app = ApplicationProvider.getApplicationContext<Application>()
        val preferences = create(app, "config_test")
        val config = ConfigModule.provideApiConfig(app, preferences)
        val api = DataSourceModule.provideApiClient(preferences, DataSourceModule.provideCookieStore(config), config)
        // runCatching ignores any failure in handling the empty JSON reply. Only the request as
        // the server recorded it is checked.
        runCatching { api.createService(PushAPI::class.java).fcmToken() }
        val request = server.takeRequest()
        assertEquals("/aglo/api/fcm_token/", request.path)
        // The User-Agent must begin with the app name from resources, a slash, the version and a
        // space.
        assertTrue(request.getHeader("User-Agent")!!.startsWith("${app.getString(com.meltatec.aglo.R.string.app_name)}/1.25.0 "))
    }
}
