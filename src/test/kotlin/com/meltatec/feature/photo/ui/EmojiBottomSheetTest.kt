/*
 * Opens the EMOJI popup over a sign activity by passing a NavigationOpenPage action to
 * handleEvent, with a callback that stores the Bundle it receives. The test then taps one emoji.
 * It checks that the callback got that emoji under the key "emoji" and that the sheet no longer
 * shows it.
 */
package com.meltatec.feature.photo.ui

import android.content.Intent
import android.os.Bundle
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import app.popup.PopupType
import com.meltatec.aglo.ui.activity.sign.AgloSignActivity
import event.NavigationAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The emoji sheet (EMOJI), opened over a screen as its destination. */
@RunWith(RobolectricTestRunner::class)
class EmojiBottomSheetTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    @Test
    fun pickingAnEmojiReturnsItAndCloses() {
        ActivityScenario.launch<AgloSignActivity>(Intent(ApplicationProvider.getApplicationContext(), AgloSignActivity::class.java)).use { scenario ->
            var result: Bundle? = null
            // handleEvent is called on the main thread inside onActivity; the lambda is the only
            // channel through which the sheet reports its result.
            scenario.onActivity { it.handleEvent(NavigationAction.NavigationOpenPage(PopupType.EMOJI) { bundle -> result = bundle }) }
            rule.waitForIdle()
            rule.onNodeWithText("🔥").performClick()
            rule.waitForIdle()
            assertEquals("🔥", result?.getString("emoji"))
            // fetchSemanticsNodes returns an empty list rather than failing, so an empty result
            // means the sheet's emoji has left the tree.
            assertTrue(rule.onAllNodesWithText("🔥").fetchSemanticsNodes().isEmpty())
        }
    }
}
