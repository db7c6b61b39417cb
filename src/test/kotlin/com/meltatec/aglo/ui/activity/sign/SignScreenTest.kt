package com.meltatec.aglo.ui.activity.sign

import android.app.Activity
import android.app.Application
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.meltatec.stub.BackendServer
import org.junit.After
import org.junit.Rule
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.TimeUnit

/** A sign screen's test: the app is pointed at a backend replacement of its own. */
abstract class SignScreenTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    protected val app: Application = ApplicationProvider.getApplicationContext()
    protected val backend = BackendServer().start().also { System.setProperty("aglo.baseUrl", it.baseUrl) }

    @After
    fun stopBackend() {
        backend.shutdown()
        System.clearProperty("aglo.baseUrl")
    }

    /** Lets the app's network and main-thread work run until [answered] (5 s at most). */
    protected fun awaitUntil(answered: () -> Boolean) {
        for (i in 0 until 250) {
            if (answered()) break
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
        rule.waitForIdle()
    }

    /**
     * Whether a dialog shows. Asked of the window, not of Compose: while a request is under way the
     * progress indicator animates and Compose is never idle.
     */
    protected fun dialogShown() = ShadowDialog.getLatestDialog()?.isShowing == true

    /** Waits until the screen closes or shows a toast (5 s at most). */
    protected fun awaitAnswer(scenario: ActivityScenario<out Activity>) = awaitUntil {
        var answered = false
        scenario.onActivity { answered = it.isFinishing || ShadowToast.getTextOfLatestToast() != null }
        answered
    }
}
