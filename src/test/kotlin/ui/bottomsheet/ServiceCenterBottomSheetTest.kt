/*
 * Launches AgloSignActivity and opens the service centre sheet through handleEvent with an
 * open-page action. It checks which intent each button starts through the shadow of the
 * application. The sheet is opened again before the phone button, because the email click closes
 * it.
 */
package ui.bottomsheet

import android.content.Intent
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
import org.robolectric.Shadows.shadowOf

/** The service centre sheet, opened over a screen as its destination. */
@RunWith(RobolectricTestRunner::class)
class ServiceCenterBottomSheetTest {
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Takes the next recorded started intent off the shadow application's queue, so each call sees
     * the one after the last.
     */
    private fun nextStarted(): Intent = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity

    /** Email opens a mail chooser with the guest's details, the phone the dialer; each closes the sheet. */
    @Test
    fun buttonsStartWhatTheyName() {
        ActivityScenario.launch<AgloSignActivity>(Intent(ApplicationProvider.getApplicationContext(), AgloSignActivity::class.java)).use { scenario ->
            fun open() {
                scenario.onActivity { it.handleEvent(NavigationAction.NavigationOpenPage(PopupType.SERVICE_CENTER)) }
                // Lets the sheet compose before its buttons are looked up.
                rule.waitForIdle()
            }
            open()
            rule.onNodeWithText("이메일 문의").performClick()
            rule.waitForIdle()
            val chooser = nextStarted()
            assertEquals(Intent.ACTION_CHOOSER, chooser.action)
            // The chooser carries the mail intent in EXTRA_INTENT. Its type and its single
            // recipient are then checked.
            val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
            assertEquals("message/rfc822", mail.type)
            assertEquals("help@aglo.test", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
            // The mail text must include the guest marker and the app version 1.25.0.
            assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT)!!.let { "비회원" in it && "1.25.0" in it })
            // No node with the email label remains, which shows the click dismissed the sheet.
            assertTrue(rule.onAllNodesWithText("이메일 문의").fetchSemanticsNodes().isEmpty())

            open()
            rule.onNodeWithText("전화 문의").performClick()
            rule.waitForIdle()
            val dial = nextStarted()
            assertEquals(Intent.ACTION_DIAL, dial.action)
            assertEquals("tel:1588-0000", dial.dataString)
        }
    }
}
