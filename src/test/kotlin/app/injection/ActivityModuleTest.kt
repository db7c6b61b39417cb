/*
 * Launches sign screens under Robolectric and drives effects through each activity's handleEvent.
 * A restart effect must start the splash activity as a new task, after buffered logs have reached
 * the stub backend. A snackbar effect emitted from a bottom sheet's view model must show its
 * message in the sheet's own dialog window. app, backend, rule and awaitUntil are inherited from
 * the SignScreenTest base.
 */
package app.injection

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import app.popup.PopupType
import com.meltatec.aglo.ui.activity.sign.AgloSignActivity
import com.meltatec.aglo.ui.activity.sign.AgloSignUpActivity
import com.meltatec.aglo.ui.activity.sign.SignScreenTest
import com.meltatec.aglo.ui.activity.splash.AgloSplashActivity
import effect.RestartEffect
import event.CommonEffect
import event.NavigationAction
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ui.bottomsheet.ComposeBottomSheetDialog

/** The effect handlers that screens are given: ActivityModule's to each activity, the snackbar's to each sheet. */
@RunWith(RobolectricTestRunner::class)
class ActivityModuleTest : SignScreenTest() {
    /**
     * Collects the text of every TextView in the subtree depth-first, parent before children, so a
     * message can be found anywhere in a window. Views that are neither TextView nor ViewGroup add
     * nothing.
     */
    private fun View.texts(): List<String> =
        listOfNotNull((this as? TextView)?.text?.toString()) + ((this as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { group.getChildAt(it).texts() } } ?: emptyList())

    @Test
    fun aRestartFlushesTheLogBufferThenStartsTheLauncherAsANewTask() {
        var logsAtRestart = 0
        ActivityScenario.launch(AgloSignUpActivity::class.java).use { scenario ->
            scenario.onActivity { it.handleEvent(RestartEffect()) }
            // The restart starts the next activity asynchronously, so the test waits for an intent
            // before reading the log count.
            awaitUntil { shadowOf(app).peekNextStartedActivity() != null }
            // The log count is read while the scenario is still open, right after the restart
            // intent appears.
            logsAtRestart = backend.receivedLogs.size()
        }
        // nextStartedActivity removes the intent that peekNextStartedActivity only looked at.
        val started = shadowOf(app).nextStartedActivity
        assertEquals(AgloSplashActivity::class.java.name, started.component?.className)
        assertTrue(started.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        // A positive count shows that logs reached the backend by the time the restart was issued.
        assertTrue(logsAtRestart > 0)
    }

    @Test
    fun aSnackBarEventOfASheetShowsItsMessage() {
        ActivityScenario.launch(AgloSignActivity::class.java).use { scenario ->
            scenario.onActivity { it.handleEvent(NavigationAction.NavigationOpenPage(PopupType.SERVICE_CENTER)) }
            // Waiting for idle lets the fragment transaction that shows the sheet finish before
            // the sheet is looked up by the popup type's name as its tag.
            rule.waitForIdle()
            scenario.onActivity { activity ->
                val sheet = activity.supportFragmentManager.findFragmentByTag(PopupType.SERVICE_CENTER.name) as ComposeBottomSheetDialog
                // The effect is emitted through the sheet's first bound view model, so it reaches
                // the handler given to the sheet rather than the activity's.
                sheet.boundViewModels.first().value.screenContext.emit(CommonEffect.SnackBarEvent("복사했어요"))
            }
            rule.waitForIdle()
            scenario.onActivity { activity ->
                val sheet = activity.supportFragmentManager.findFragmentByTag(PopupType.SERVICE_CENTER.name) as ComposeBottomSheetDialog
                // Searching the sheet dialog's decor view, not the activity's, shows the message
                // was drawn inside the sheet.
                assertTrue("복사했어요" in sheet.requireDialog().window!!.decorView.texts())
            }
        }
    }
}
