/*
 * Checks the landing screen's email buttons and how it handles the sign-in screen's result.
 * ActivityScenario launches the activity itself, so the rule is an empty compose rule, and started
 * intents are read from Robolectric's shadows. The first test checks the action and extras of the
 * two intents the buttons start. The second feeds a canceled result and then an OK result back
 * into the landing, and checks that it finishes only on OK.
 */
package com.meltatec.aglo.ui.activity.sign

import aglo.sign.viewmodel.SignVerificationParams
import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import auth.AuthContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AgloSignActivityTest {
    /**
     * An empty rule attaches to whatever compose content the scenario's activity sets, rather than
     * launching an activity of its own.
     */
    @get:Rule
    val rule = createEmptyComposeRule()

    /**
     * Each call removes one intent from the application's start queue, so two calls return two
     * different intents, or null once the queue is empty.
     */
    private fun nextStarted(): Intent = shadowOf(ApplicationProvider.getApplicationContext<android.app.Application>()).nextStartedActivity

    @Test
    fun emailButtonsStartSignInAndVerification() {
        ActivityScenario.launch<AgloSignActivity>(Intent(ApplicationProvider.getApplicationContext(), AgloSignActivity::class.java)).use {
            rule.onNodeWithText("이메일 로그인").performClick()
            // waitForIdle lets the click handler run before the started intent is read.
            rule.waitForIdle()
            assertEquals("com.meltatec.intent.action.SIGN_IN", nextStarted().action)
            rule.onNodeWithText("이메일 가입").performClick()
            rule.waitForIdle()
            val verification = nextStarted()
            assertEquals("com.meltatec.intent.action.SIGN_VERIFICATION", verification.action)
            // Email sign-up goes to phone verification first, carrying the email verification
            // params and the sign-up context.
            assertEquals(SignVerificationParams.EmailVerification, verification.getSerializableExtra("AGLO_SIGN_VERIFICATION_PARAMS"))
            assertEquals(AuthContext.SIGN_UP, verification.getSerializableExtra("auth_context"))
        }
    }

    /** The started activity's result reaches the view model; only RESULT_OK closes the landing with RESULT_OK. */
    @Test
    fun signInResultHandedBackClosesOnlyOnOk() {
        ActivityScenario.launch<AgloSignActivity>(Intent(ApplicationProvider.getApplicationContext(), AgloSignActivity::class.java)).use { scenario ->
            rule.onNodeWithText("이메일 로그인").performClick()
            rule.waitForIdle()
            lateinit var activity: Activity
            scenario.onActivity { activity = it }
            // The landing starts sign-in for a result, so the intent is on the activity's
            // for-result queue, not on the application's queue.
            val signIn = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_CANCELED, null)
            // Idling the main looper lets the delivered result be handled, and any finish call
            // run, before isFinishing is read.
            ShadowLooper.idleMainLooper()
            assertFalse(activity.isFinishing)

            // A second tap is needed because the canceled result left the landing open and used up
            // the first request.
            rule.onNodeWithText("이메일 로그인").performClick()
            rule.waitForIdle()
            val again = shadowOf(activity).nextStartedActivityForResult
            shadowOf(activity).receiveResult(again.intent, Activity.RESULT_OK, Intent())
            ShadowLooper.idleMainLooper()
            assertTrue(activity.isFinishing)
            // The landing passes RESULT_OK on to its own caller as it closes.
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        }
    }
}
