/*
 * Drives the splash activity against HTTP servers whose address is set in the aglo.baseUrl system
 * property before each launch, and checks what follows. It covers a logo while the config request
 * hangs, main after a good sync, and an update prompt once the forced version is raised. It also
 * covers an error whose refresh retries, a splash image before main, and an app link's screen
 * started over main. Outcomes are read from the actions of started intents and from pixels drawn
 * in NATIVE graphics mode. tearDown stops the shared server and clears the property.
 */
package com.meltatec.aglo.ui.activity.splash

import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.meltatec.stub.BackendServer
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.mockwebserver.SocketPolicy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AgloSplashActivityTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Not started here: each test that needs it calls start() itself, and the logo test uses its
     * own MockWebServer instead.
     */
    private val backend = BackendServer()

    @After
    fun tearDown() {
        // Wrapped in runCatching because some tests never start this server or have already shut
        // it down, and the property must be cleared either way.
        runCatching { backend.shutdown() }
        System.clearProperty("aglo.baseUrl")
    }

    /**
     * Takes the next activity start recorded by the shadow application, so each call consumes one;
     * returns null when nothing more was started.
     */
    private fun startedAction(): String? =
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity?.action

    /**
     * 100 rounds of a 20 ms looper idle plus a 30 ms sleep, about 5 s of wall time, so network
     * callbacks can post to the main thread before Compose is awaited.
     */
    private fun awaitIdle() {
        repeat(100) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); Thread.sleep(30) }
        rule.waitForIdle()
    }

    @Test
    fun launcherShowsSplashLogoWhileSyncing() {
        // splash images answer at once (none), the config sync never does
        val silent = MockWebServer().apply {
            dispatcher = object : Dispatcher() {
                // Only the splashes request is answered, with an empty item_list; any other path
                // gets NO_RESPONSE, so the sync stays pending and the splash screen never moves
                // on.
                override fun dispatch(request: RecordedRequest) = if (request.path!!.endsWith("splashes/"))
                    MockResponse().setBody("""{"item_list":[]}""") else MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE)
            }
            start()
        }
        // The trailing slash is trimmed to match the form of BackendServer.baseUrl, which other
        // tests join to paths as baseUrl + "/path".
        System.setProperty("aglo.baseUrl", silent.url("").toString().trimEnd('/'))
        ActivityScenario.launch(AgloSplashActivity::class.java).use { scenario ->
            awaitIdle()
            scenario.onActivity { activity ->
                val view = activity.window.decorView
                // The decor view is drawn into a bitmap of its own size, so the centre pixel is
                // whatever the window shows at that moment.
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                view.draw(Canvas(bitmap))
                // the centre of the window is the placeholder logo's colour
                assertEquals(0xFFFF6B35.toInt(), bitmap.getPixel(view.width / 2, view.height / 2))
            }
        }
        // Shut down by hand because tearDown only stops the shared backend.
        silent.shutdown()
    }

    @Test
    fun goodSyncOpensMain() {
        System.setProperty("aglo.baseUrl", backend.start().baseUrl)
        ActivityScenario.launch(AgloSplashActivity::class.java).use {
            awaitIdle()
            // With unchanged backend data the sync succeeds and the first recorded start must be
            // main.
            assertEquals("com.example.intent.action.MAIN", startedAction())
        }
    }

    @Test
    fun forcedUpdateShowsTheServersMessageAndTheUpdateButton() {
        // Raises the Android forced_version in the served data before the server starts, so the
        // very first sync already sees it.
        backend.data.getAsJsonObject("app_version").getAsJsonObject("Android").addProperty("forced_version", "9.0.0")
        System.setProperty("aglo.baseUrl", backend.start().baseUrl)
        ActivityScenario.launch(AgloSplashActivity::class.java).use {
            awaitIdle()
            rule.onNodeWithText("일시적인 오류가 발생했어요").assertExists()
            rule.onNodeWithText("새 버전으로 업데이트해 주세요.").assertExists()
            // The update button must start an ACTION_VIEW intent rather than main.
            rule.onNodeWithText("업데이트").performClick()
            assertEquals("android.intent.action.VIEW", startedAction())
        }
    }

    @Test
    fun unreachableServerShowsErrorAndRefreshRetries() {
        // The port is kept so that a new server can later listen at the same address the property
        // still names. Until then, the shutdown leaves that address unreachable.
        val port = backend.start().baseUrl.substringAfterLast(':').toInt()
        System.setProperty("aglo.baseUrl", backend.baseUrl)
        backend.shutdown()
        ActivityScenario.launch(AgloSplashActivity::class.java).use {
            awaitIdle()
            // No activity is started when the sync fails.
            assertNull(startedAction())
            rule.onNodeWithText("잠시 후 다시 시도해 주세요.", substring = true).assertExists()
            // Started on the old port before the refresh is pressed, so the retry reaches a live
            // server. It is stopped inside the block because tearDown only handles the original
            // backend.
            val restarted = BackendServer().start(port)
            rule.onNodeWithText("새로고침").performClick()
            awaitIdle()
            assertEquals("com.example.intent.action.MAIN", startedAction())
            restarted.shutdown()
        }
    }

    @Test
    fun unexpiredSplashImageShowsBeforeMain() {
        val image = java.io.File("src/main/res/drawable/img_error.png").absolutePath
        // Two entries: the first has an expired_at in the past and a file that does not exist; the
        // second has no expiry and points at a real drawable. The test expects only the second to
        // be shown.
        backend.data.add("splashes", com.google.gson.JsonParser.parseString(
            """[{"image_url":"file:///none.png","delay_milliseconds":800,"expired_at":"2000-01-01T00:00:00"},
               {"image_url":"file://$image","delay_milliseconds":800}]"""))
        System.setProperty("aglo.baseUrl", backend.start().baseUrl)
        ActivityScenario.launch(AgloSplashActivity::class.java).use { scenario ->
            var centre = 0
            // Samples the centre 40 times, about 20 ms apart, keeping the last value read while
            // the activity was not finishing. That value is what filled the window just before
            // main opened.
            repeat(40) {
                ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
                Thread.sleep(20)
                rule.waitForIdle()
                scenario.onActivity { activity ->
                    val view = activity.window.decorView
                    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                    view.draw(Canvas(bitmap))
                    if (!activity.isFinishing) centre = bitmap.getPixel(view.width / 2, view.height / 2)
                }
            }
            // the image's grey, not the logo's orange, filled the window before main opened
            assertEquals(0xFFC1C8CD.toInt(), centre)
            awaitIdle()
            // The 900 ms sleep outlasts the image's 800 ms delay_milliseconds, after which main
            // must have been started.
            Thread.sleep(900)
            awaitIdle()
            assertEquals("com.example.intent.action.MAIN", startedAction())
        }
    }

    /** An app link opens its screen over main, with the parameters it carries. */
    @Test
    fun appLinkOpensItsScreenOverMain() {
        System.setProperty("aglo.baseUrl", backend.start().baseUrl)
        val app = ApplicationProvider.getApplicationContext<Application>()
        val link = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("aglo://webview?url=help")).setPackage(app.packageName)
        ActivityScenario.launch<AgloSplashActivity>(link).use {
            awaitIdle()
            // the latest first: the link's screen, then main under it
            val web = shadowOf(app).nextStartedActivity
            assertEquals("com.example.intent.action.WEB", web.action)
            assertEquals("help", web.getStringExtra("url"))
            assertEquals("com.example.intent.action.MAIN", startedAction())
        }
    }
}
