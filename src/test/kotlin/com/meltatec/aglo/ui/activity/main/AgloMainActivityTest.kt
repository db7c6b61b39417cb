package com.meltatec.aglo.ui.activity.main

import android.app.Application
import android.content.Intent
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.meltatec.aglo.ui.activity.splash.AgloSplashActivity
import com.meltatec.stub.BackendServer
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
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

    /** After the start's sync, main shows the server's tabs with its default selected; a tap selects another. */
    @Test
    fun syncedTabsShowWithTheDefaultSelected() {
        backend.data.getAsJsonObject("main_tabs").addProperty("selected_id", "cart")
        System.setProperty("aglo.baseUrl", backend.baseUrl)
        ActivityScenario.launch(AgloSplashActivity::class.java).use {
            repeat(100) { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); Thread.sleep(30) }
        }
        val main: Intent = shadowOf(ApplicationProvider.getApplicationContext<Application>()).nextStartedActivity
        ActivityScenario.launch<AgloMainActivity>(main).use {
            rule.waitUntil(5_000) { rule.onAllNodes(hasText("mypage")).fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithText("cart").assertIsSelected()
            rule.onNodeWithText("category").performClick()
            rule.onNodeWithText("category").assertIsSelected()
        }
    }
}
