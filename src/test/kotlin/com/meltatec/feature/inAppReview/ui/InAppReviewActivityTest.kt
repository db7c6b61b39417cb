/*
 * Checks that pressing the review button on the in-app review screen ends with the activity
 * finishing. It launches the screen by intent action inside the app's package and clicks the
 * button. It then idles the main looper up to 50 times, reading the activity each round, and
 * asserts that it finished.
 */
package com.meltatec.feature.inAppReview.ui

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class InAppReviewActivityTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /** Agreeing runs the store's review flow (its stand-in here); when it ends, the sheet and the screen close. */
    @Test
    fun agreeRunsTheReviewFlowThenCloses() {
        val app = ApplicationProvider.getApplicationContext<android.app.Application>()
        ActivityScenario.launch<InAppReviewActivity>(Intent("com.meltatec.intent.action.IN_APP_REVIEW").setPackage(app.packageName)).use { scenario ->
            rule.waitForIdle()
            rule.onNodeWithText("리뷰 남기기").performClick()
            var activity: Activity? = null
            // return@repeat ends only the current round, so all 50 rounds run; the assertion then
            // checks the last activity read.
            repeat(50) { ShadowLooper.idleMainLooper(); scenario.onActivity { activity = it }; if (activity?.isFinishing == true) return@repeat }
            assertTrue(activity!!.isFinishing)
        }
    }
}
