/*
 * Runs the main activity against a fresh backend replacement in each test. It first launches the
 * splash activity so its sync runs, takes the MAIN intent the splash starts, then launches main
 * with it. Tests edit backend.data before calling syncedMain so the sync sees the changed tabs,
 * attendance flag or popup. Setting can_apply to false keeps the attendance check, which the
 * default data offers, from opening. The aglo.baseUrl property points the app at the replacement
 * and is cleared after each test.
 */
package com.meltatec.aglo.ui.activity.main

import android.app.Application
import android.content.Intent
import android.os.VibratorManager
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.meltatec.aglo.ui.activity.splash.AgloSplashActivity
import com.google.gson.JsonParser
import com.meltatec.stub.BackendServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AgloMainActivityTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    private val backend = BackendServer().start()

    @After
    fun tearDown() {
        backend.shutdown()
        System.clearProperty("aglo.baseUrl")
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The MAIN intent that the launcher starts after its sync. */
    private fun syncedMain(): Intent {
        // Set before the splash launches, so the app it starts uses the replacement's URL.
        System.setProperty("aglo.baseUrl", backend.baseUrl)
        ActivityScenario.launch(AgloSplashActivity::class.java).use {
            // About two seconds of looper time (100 × 20 ms) plus three seconds of real sleep (100
            // × 30 ms). This lets the sync's work on other threads finish and start main.
            repeat(100) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); Thread.sleep(30) }
        }
        // The most recent intent the splash started, taken off Robolectric's list of started
        // activities.
        return shadowOf(app).nextStartedActivity
    }

    /** After the start's sync, main shows the server's tabs with its default selected; a tap selects another. */
    @Test
    fun syncedTabsShowWithTheDefaultSelected() {
        backend.data.getAsJsonObject("main_tabs").addProperty("selected_id", "cart")
        backend.data.getAsJsonObject("attendance").addProperty("can_apply", false)
        ActivityScenario.launch<AgloMainActivity>(syncedMain()).use {
            // Waits up to five seconds for a synced tab label before checking which tab is
            // selected.
            rule.waitUntil(5_000) { rule.onAllNodes(hasText("mypage")).fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithText("cart").assertIsSelected()
            rule.onNodeWithText("category").performClick()
            rule.onNodeWithText("category").assertIsSelected()
        }
    }

    /** After a sync that offers the attendance check, main opens it: checked, vibrated, then its completion message. */
    @Test
    fun offeredAttendanceCheckOpensOverMain() {
        ActivityScenario.launch<AgloMainActivity>(syncedMain()).use {
            rule.waitUntil(5_000) { rule.onAllNodes(hasText("7일 출석 체크")).fetchSemanticsNodes().isNotEmpty() }
            assertEquals("출석 완료! 포인트가 적립되었어요.", ShadowToast.getTextOfLatestToast())
            // Exactly one day is shown as credited after this one check.
            rule.onAllNodes(hasText("적립 완료")).assertCountEquals(1)
            rule.waitUntil(5_000) { rule.onAllNodes(hasText("이번 주 출석을 모두 마쳤어요!")).fetchSemanticsNodes().isNotEmpty() }
            assertEquals(100L, shadowOf(app.getSystemService(VibratorManager::class.java)!!.defaultVibrator).milliseconds)
            // Applying on open cleared the server's flag, so the check is not offered again.
            assertFalse(backend.data.getAsJsonObject("attendance")["can_apply"].asBoolean)
        }
    }

    /** A popup set on the server opens over main and is marked seen; a tap opens its link and closes it. */
    @Test
    fun serverPopupOpensOverMainAndItsTapOpensTheLink() {
        backend.data.getAsJsonObject("attendance").addProperty("can_apply", false)
        // The image is a file path relative to the working directory, so this test only finds it
        // when run from the module root.
        backend.data.add("popup", JsonParser.parseString(
            """{"sno":7,"image_url":"file://${File("src/main/res/drawable/img_error.png").absolutePath}","link":"aglo://webview?url=help","size":"XLARGE"}"""))
        ActivityScenario.launch<AgloMainActivity>(syncedMain()).use {
            rule.waitUntil(5_000) { rule.onAllNodes(hasTestTag("main_popup")).fetchSemanticsNodes().isNotEmpty() }
            // The popup is marked seen in the server's member before any tap.
            rule.waitUntil(5_000) { backend.data.getAsJsonObject("anonymous_member").has("seen_popups") }
            rule.onNode(hasTestTag("main_popup")).performClick()
            rule.waitForIdle()
            assertEquals("aglo://webview?url=help", shadowOf(app).nextStartedActivity.dataString)
            rule.waitUntil(5_000) { rule.onAllNodes(hasTestTag("main_popup")).fetchSemanticsNodes().isEmpty() }
        }
    }
}
