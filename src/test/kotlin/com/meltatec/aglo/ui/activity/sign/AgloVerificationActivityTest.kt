/*
 * Tests phone verification opened from email sign-up in the sign-up context. requestCode launches
 * the screen and asks for a code. It waits for either a toast with the code or a started activity,
 * because a phone that already has an account moves straight on. confirm types a code and waits
 * for a started activity or a dialog. The tests cover a confirmed code opening sign-up with the
 * phone, a wrong code showing the server's text, a member's phone opening its account info, and a
 * short number keeping the request button disabled.
 */
package com.meltatec.aglo.ui.activity.sign

import aglo.sign.viewmodel.AgloAccountInfoNavigationParams
import aglo.sign.viewmodel.SignVerificationParams
import android.content.Intent
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import auth.AuthContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AgloVerificationActivityTest : SignScreenTest() {

    /** Opens SIGN_VERIFICATION as the landing's email sign-up does and requests a code for [phone]. */
    private fun requestCode(phone: String, then: () -> Unit) {
        val intent = Intent("com.meltatec.intent.action.SIGN_VERIFICATION").setPackage(app.packageName)
            .putExtra("AGLO_SIGN_VERIFICATION_PARAMS", SignVerificationParams.EmailVerification)
            .putExtra("auth_context", AuthContext.SIGN_UP)
        ActivityScenario.launch<AgloVerificationActivity>(intent).use {
            rule.onNodeWithTag("휴대폰 번호 (- 없이 입력)").performTextInput(phone)
            rule.onNodeWithText("인증 요청").performClick()
            // Either outcome ends the wait. The member test reads the started activity and the
            // others read the toast.
            awaitUntil { ShadowToast.getTextOfLatestToast() != null || shadowOf(app).peekNextStartedActivity() != null }
            then()
        }
    }

    private fun confirm(code: String) {
        rule.onNodeWithTag("인증번호").performTextInput(code)
        // onFirst picks the code-step button even if another node carries the same text.
        rule.onAllNodesWithText("확인").onFirst().performClick()
        awaitUntil { shadowOf(app).peekNextStartedActivity() != null || dialogShown() }
    }

    @Test
    fun confirmedCodeOpensSignUpWithThePhone() = requestCode("01098765432") {
        // Types back the code found after the ': ' in the toast text.
        confirm(ShadowToast.getTextOfLatestToast().toString().substringAfter(": "))
        val signUp = shadowOf(app).nextStartedActivity
        assertEquals("com.meltatec.intent.action.SIGN_UP", signUp.action)
        assertEquals("01098765432", signUp.getStringExtra("phone_number"))
        // The sign-up context extra is carried on unchanged to the sign-up screen.
        assertEquals(AuthContext.SIGN_UP, signUp.getSerializableExtra("auth_context"))
    }

    @Test
    fun wrongCodeShowsTheServersMessage() = requestCode("01098765432") {
        confirm("000000")
        rule.onNodeWithText("인증번호가 일치하지 않아요.").assertExists()
        // nextStartedActivity returns null when nothing was started, so a wrong code opens no
        // screen.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun aMembersPhoneOpensItsAccountInfo() = requestCode("01012345678") {
        val accountInfo = shadowOf(app).nextStartedActivity
        assertEquals("com.meltatec.intent.action.ACCOUNT_INFO", accountInfo.action)
        val params = accountInfo.getParcelableExtra<AgloAccountInfoNavigationParams>("AGLO_ACCOUNT_INFO_PARAMS")!!
        // Account info receives the member's masked email, not the full one.
        assertEquals("me****@aglo.test", params.registeredMember.email)
    }

    @Test
    fun invalidPhoneCannotRequestACode() {
        // A seven-digit number is expected to leave the request button disabled.
        ActivityScenario.launch(AgloVerificationActivity::class.java).use {
            rule.onNodeWithTag("휴대폰 번호 (- 없이 입력)").performTextInput("0109876")
            rule.onNodeWithText("인증 요청").assertIsNotEnabled()
        }
    }
}
