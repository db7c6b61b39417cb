/*
 * Simulates app starts by building the session tracker through AppGraphModule and calling init,
 * with the tracker's static deferred link preset. Every start shares the same preferences file.
 * The link must be given once, at the first start only.
 */
package app.provider

import airbridge.AirbridgeTracker
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import app.injection.AppGraphModule
import arch.presentation.ui.CoroutineDelegateImpl
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import prefs.datastore.create

@RunWith(RobolectricTestRunner::class)
class DeferredDeepLinkProviderImplTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()
    private val preferences = create(app, "deferred_test")

    @After
    fun tearDown() {
        // The deferred link is static, so it is reset to keep it out of other tests.
        AirbridgeTracker.deferredDeepLink = null
    }

    /** One app start: the provider as AppGraphModule builds it, started as the application starts it. */
    private fun start() = AppGraphModule.provideAppSessionTracker(app, AirbridgeTracker(null), CoroutineDelegateImpl(app), AppSessionProvider(preferences))
        .apply { init() }

    @Test
    fun theInstallsLinkIsGivenOnceAndOnlyAtTheFirstStart() = runBlocking {
        AirbridgeTracker.deferredDeepLink = "aglo://webview?url=help"
        val firstStart = start()
        assertEquals("aglo://webview?url=help", firstStart.getDeepLink())
        // A second read from the same start gives an empty string, not the link again.
        assertEquals("", firstStart.getDeepLink())
        // A new start built on the same preferences gets null.
        assertNull(start().getDeepLink())
    }
}
