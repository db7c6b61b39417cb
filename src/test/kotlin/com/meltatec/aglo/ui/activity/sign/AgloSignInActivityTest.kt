/*
 * Tests the email sign-in screen against the shared backend. A known member with the right
 * password finishes with RESULT_OK and a success toast. A wrong password shows the server's text
 * and the screen stays open. The login button is enabled only once both fields are filled. The
 * signIn helper owns the scenario, so the checks run inside its lifetime through the callback.
 */
package com.meltatec.aglo.ui.activity.sign

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AgloSignInActivityTest : SignScreenTest() {

    /** Opens SIGN_IN as the landing does, types the two fields, taps login and checks the activity once the answer is in (5 s at most). */
    private fun signIn(email: String, password: String, check: (Activity) -> Unit) {
        // An implicit action limited to the app's package, the same way the landing sends it.
        val intent = Intent("com.meltatec.intent.action.SIGN_IN").setPackage(app.packageName)
        ActivityScenario.launch<AgloSignInActivity>(intent).use { scenario ->
            rule.onNodeWithTag("이메일").performTextInput(email)
            rule.onNodeWithTag("비밀번호").performTextInput(password)
            rule.onNodeWithText("로그인하기").performClick()
            awaitAnswer(scenario)
            // check is handed the live activity through onActivity while the scenario is still
            // open.
            scenario.onActivity(check)
        }
    }

    @Test
    fun memberSignsInAndLeavesWithOk() = signIn("member@aglo.test", "aglo1234!") { activity ->
        assertEquals("로그인 성공", ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertEquals(true, activity.isFinishing)
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndStays() = signIn("member@aglo.test", "wrong-pass") { activity ->
        assertEquals("비밀번호가 일치하지 않아요.", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
    }

    @Test
    fun loginNeedsBothFields() {
        // Launched by class with no extras. Filling the password alone first shows that one field
        // is not enough to enable the button.
        ActivityScenario.launch(AgloSignInActivity::class.java).use {
            rule.onNodeWithTag("비밀번호").performTextInput("aglo1234!")
            rule.onNodeWithText("로그인하기").assertIsNotEnabled()
            rule.onNodeWithTag("이메일").performTextInput("member@aglo.test")
            rule.onNodeWithText("로그인하기").assertIsEnabled()
        }
    }
}
