/*
 * Covers phone verification opened from the sign-in screen in the sign-in context. requestCode
 * launches the screen, asks for a code, and passes the scenario and the code parsed from the toast
 * to the test. confirm replaces the code field and waits for any one of three outcomes: a toast, a
 * started activity or a dialog. A member's phone moves on to password registration and a later
 * sign-in with that password. An unknown phone gets a dialog that closes the screen. A request
 * limit of zero offers the inquiry page, and repeated wrong codes end in a request for a new code.
 */
package com.meltatec.aglo.ui.activity.sign

import aglo.sign.viewmodel.AgloRegisterPasswordNavigationParams
import android.content.Intent
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import auth.AuthContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AgloSignInVerificationActivityTest : SignScreenTest() {

    /** Opens SIGN_IN_VERIFICATION as the sign-in screen does and requests a code for [phone]; [then] gets the code. */
    private fun requestCode(phone: String, then: (ActivityScenario<AgloSignInVerificationActivity>, String) -> Unit) {
        val intent = Intent("com.meltatec.intent.action.SIGN_IN_VERIFICATION").setPackage(app.packageName)
            .putExtra("auth_context", AuthContext.SIGN_IN)
        ActivityScenario.launch<AgloSignInVerificationActivity>(intent).use { scenario ->
            rule.onNodeWithTag("휴대폰 번호 (- 없이 입력)").performTextInput(phone)
            rule.onNodeWithText("인증 요청").performClick()
            awaitUntil { ShadowToast.getTextOfLatestToast() != null }
            // The code is the toast text after its ': '. The scenario stays open only while then
            // runs.
            then(scenario, ShadowToast.getTextOfLatestToast().toString().substringAfter(": "))
        }
    }

    private fun confirm(code: String) {
        // Replacement rather than input, so repeated confirms in one test do not pile codes onto
        // each other.
        rule.onNodeWithTag("인증번호").performTextReplacement(code)
        // Cleared so the wait and the assertions that follow see only what this confirm produced.
        ShadowToast.reset()
        // The first matching node is the one clicked here. The tests click a dialog's button with
        // onLast instead.
        rule.onAllNodesWithText("확인").onFirst().performClick()
        // Any one of the three outcomes ends the wait, so each test asserts which one actually
        // happened.
        awaitUntil { ShadowToast.getTextOfLatestToast() != null || shadowOf(app).peekNextStartedActivity() != null || dialogShown() }
    }

    @Test
    fun aMembersVerifiedPhoneRegistersAPasswordAndSignsInWithIt() = requestCode("01077778888") { _, code ->
        confirm(code)
        val registerPassword = shadowOf(app).nextStartedActivity
        assertEquals("com.meltatec.intent.action.REGISTER_PASSWORD", registerPassword.action)
        // The params carry the masked email of the member found for the phone, together with the
        // verified number itself.
        val params = registerPassword.getParcelableExtra<AgloRegisterPasswordNavigationParams>("REGISTER_PASSWORD_PARAMS")!!
        assertEquals("so****@aglo.test", params.registeredMember.email)
        assertEquals("01077778888", params.verifiedPhoneNumber)

        // the account registers an email and password, then signs in with them
        ActivityScenario.launch<AgloRegisterPasswordActivity>(registerPassword).use {
            rule.onNodeWithTag("로그인에 쓸 이메일").performTextInput("mine@aglo.test")
            rule.onNodeWithTag("영문, 숫자, 특수문자 포함 8~16자").performTextInput("abc123!@")
            rule.onNodeWithTag("비밀번호 확인").performTextInput("abc123!@")
            rule.onNodeWithText("비밀번호 등록하기").performClick()
            // Registering shows a dialog. Its confirm leads to a SIGN_IN launch, which is read
            // from the application's start queue.
            awaitUntil { dialogShown() }
            rule.onNodeWithText("확인").performClick()
            awaitUntil { shadowOf(app).peekNextStartedActivity() != null }
            assertEquals("com.meltatec.intent.action.SIGN_IN", shadowOf(app).nextStartedActivity.action)
        }
        // A new sign-in scenario with the email and password just registered shows the backend
        // stored them.
        ActivityScenario.launch(AgloSignInActivity::class.java).use {
            rule.onNodeWithTag("이메일").performTextInput("mine@aglo.test")
            rule.onNodeWithTag("비밀번호").performTextInput("abc123!@")
            ShadowToast.reset()
            rule.onNodeWithText("로그인하기").performClick()
            awaitUntil { ShadowToast.getTextOfLatestToast() != null }
            assertEquals("로그인 성공", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun aPhoneWithoutAccountIsToldSoAndLeaves() = requestCode("01099990000") { scenario, code ->
        confirm(code)
        rule.onNodeWithText("이 번호로 가입된 계정이 없어요.").assertExists()
        // The dialog's confirm is the last node with that text, coming after the screen's own
        // button.
        rule.onAllNodesWithText("확인").onLast().performClick()
        var finishing = false
        // isFinishing can only be read inside onActivity, so the flag is copied out to end the
        // wait.
        awaitUntil { scenario.onActivity { finishing = it.isFinishing }; finishing }
        assertTrue(finishing)
    }

    @Test
    fun theRequestLimitOffersTheFaq() {
        // The backend's validation limit is set to 0 before launching, and the confirm is then
        // expected to offer the inquiry button.
        backend.validationLimit = 0
        requestCode("01077778888") { _, code ->
            confirm(code)
            rule.onNodeWithText("문의하기").performClick()
            awaitUntil { shadowOf(app).peekNextStartedActivity() != null }
            val web = shadowOf(app).nextStartedActivity
            assertEquals("com.example.intent.action.WEB", web.action)
            // The web screen gets a relative help path that selects the inquiry tab.
            assertEquals("help?tab=INQUIRY", web.getStringExtra("url"))
        }
    }

    @Test
    fun wrongCodesShowTheServersMessageAndTheSixthTryAsksForANewCode() = requestCode("01077778888") { _, _ ->
        repeat(5) {
            confirm("000000")
            assertEquals("인증번호가 일치하지 않아요.", ShadowToast.getTextOfLatestToast())
        }
        // The sixth wrong try shows the text asking for a new code instead of the mismatch toast.
        confirm("000000")
        rule.onNodeWithText("인증번호를 5번 잘못 입력했어요. 인증번호를 다시 요청해 주세요.").assertExists()
    }
}
