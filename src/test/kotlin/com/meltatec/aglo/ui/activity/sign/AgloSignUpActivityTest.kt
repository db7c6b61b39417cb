/*
 * Tests the email sign-up form opened after phone verification. fillForm launches the form with
 * the sign-up context and a phone number. It types the email and both passwords, picks a gender
 * and checks agree-all, then hands the open scenario to the test, and register taps submit and
 * waits for the answer. The tests check that a new member is stored with the phone and gender and
 * can sign in, and that a birthday chosen in the sheet reaches the form. They also check that a
 * taken email keeps the screen open and that mismatched passwords keep submit disabled.
 */
package com.meltatec.aglo.ui.activity.sign

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import auth.AuthContext
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AgloSignUpActivityTest : SignScreenTest() {

    /** Opens SIGN_UP as the verification does for [phone], fills the form and agrees to all. */
    private fun fillForm(email: String, password: String, confirm: String, then: (ActivityScenario<AgloSignUpActivity>) -> Unit) {
        val intent = Intent("com.meltatec.intent.action.SIGN_UP").setPackage(app.packageName)
            .putExtra("auth_context", AuthContext.SIGN_UP)
            .putExtra("phone_number", "01055556666")
        ActivityScenario.launch<AgloSignUpActivity>(intent).use { scenario ->
            rule.onNodeWithTag("이메일 주소").performTextInput(email)
            rule.onNodeWithTag("영문, 숫자, 특수문자 포함 8~16자").performTextInput(password)
            rule.onNodeWithTag("비밀번호 확인").performTextInput(confirm)
            // performScrollTo brings each control into view before the click.
            rule.onNodeWithText("여성").performScrollTo().performClick()
            rule.onNodeWithTag("전체 동의").performScrollTo().performClick()
            then(scenario)
        }
    }

    private fun register(scenario: ActivityScenario<AgloSignUpActivity>) {
        rule.onNodeWithText("가입하기").performClick()
        awaitAnswer(scenario)
    }

    @Test
    fun newMemberRegistersAndLeavesSignedIn() = fillForm("new@aglo.test", "abc123!@", "abc123!@") { scenario ->
        register(scenario)
        scenario.onActivity { activity ->
            assertEquals(true, activity.isFinishing)
            assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        }
        // single fails if the email is stored zero times or more than once, so a duplicate insert
        // is caught as well.
        val member = backend.data.getAsJsonArray("members").map { it.asJsonObject }.single { it["email"].asString == "new@aglo.test" }
        assertEquals("01055556666", member["mobile"].asString)
        // The gender picked by its label in the form is stored as FEMALE.
        assertEquals("FEMALE", member["gender"].asString)
        // the new member signs in with its password
        ActivityScenario.launch(AgloSignInActivity::class.java).use { signIn ->
            rule.onNodeWithTag("이메일").performTextInput("new@aglo.test")
            rule.onNodeWithTag("비밀번호").performTextInput("abc123!@")
            rule.onNodeWithText("로그인하기").performClick()
            awaitAnswer(signIn)
            assertEquals("로그인 성공", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun birthdayPickedInTheSheetReachesTheForm() {
        // Launched with no extras. The sheet opens showing 2000, and completing it without another
        // choice writes 2000/01/01 into the form.
        ActivityScenario.launch(AgloSignUpActivity::class.java).use {
            rule.onNodeWithText("YYYY/MM/DD").performScrollTo().performClick()
            rule.waitForIdle()
            rule.onNodeWithText("2000").assertExists()
            rule.onNodeWithText("완료").performClick()
            rule.waitForIdle()
            rule.onNodeWithText("2000/01/01").assertExists()
        }
    }

    @Test
    fun takenEmailShowsTheServersMessageAndStays() = fillForm("member@aglo.test", "abc123!@", "abc123!@") { scenario ->
        register(scenario)
        // The server's text for an email that is already taken comes back as the toast, and the
        // activity stays open.
        assertEquals("이미 가입된 이메일이에요.", ShadowToast.getTextOfLatestToast())
        scenario.onActivity { assertFalse(it.isFinishing) }
    }

    @Test
    fun mismatchedPasswordsKeepRegisterDisabled() = fillForm("new@aglo.test", "abc123!@", "abc123!#") {
        // The mismatch message shows as soon as the confirm field differs, without any submit.
        rule.onNodeWithText("비밀번호가 일치하지 않아요.").assertExists()
        rule.onNodeWithText("가입하기").assertIsNotEnabled()
    }
}
