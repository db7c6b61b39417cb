/*
 * Covers the two find-account pages, which the page extra selects. The email page verifies a phone
 * and shows the matching account's masked email. The password page verifies email plus phone and
 * then sets a new password. Codes are read either from the toast text or straight from the
 * backend's issued-codes record through issuedCode. The password test then opens the sign-in
 * screen in a new scenario, proving the new password works against the same backend state. The
 * last test checks the backend's messages for an unknown email and phone pair and for a wrong
 * code.
 */
package com.meltatec.aglo.ui.activity.sign

import android.content.Intent
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import aglo.sign.viewmodel.SignInViewModel
import auth.AuthContext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AgloFindAccountActivityTest : SignScreenTest() {

    /**
     * Uses the view model's own action and page-extra constants, so a change there carries over to
     * these tests.
     */
    private fun findAccount(page: String) = Intent(SignInViewModel.ACTION_FIND_ACCOUNT).setPackage(app.packageName)
        .putExtra(SignInViewModel.EXTRA_PAGE, page).putExtra("auth_context", AuthContext.SIGN_IN)

    /**
     * Reads the code field of the last entry in the backend's issued-codes object. Gson keeps
     * insertion order, so this is the newest code. With no entries, last() throws, so call it only
     * after waiting for issuedCodes to grow.
     */
    private fun issuedCode() = backend.issuedCodes.entrySet().last().value.asJsonObject["code"].asString

    @Test
    fun aVerifiedPhoneShowsItsAccountsMaskedEmail(): Unit = ActivityScenario.launch<AgloFindAccountActivity>(findAccount("email")).use {
        rule.onNodeWithTag("휴대폰 번호 (- 없이 입력)").performTextInput("01077778888")
        rule.onNodeWithText("인증 요청").performClick()
        awaitUntil { ShadowToast.getTextOfLatestToast() != null }
        rule.onNodeWithTag("인증번호").performTextInput(ShadowToast.getTextOfLatestToast().toString().substringAfter(": "))
        rule.onAllNodesWithText("확인").onLast().performClick()
        // The wait is on the masked email itself. The heading is checked only once that email is
        // shown.
        awaitUntil { rule.onAllNodesWithText("so****@aglo.test").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("가입된 계정을 찾았어요").assertExists()
    }

    @Test
    fun aRecoveredPasswordSignsIn() {
        ActivityScenario.launch<AgloFindAccountActivity>(findAccount("password")).use { scenario ->
            rule.onNodeWithTag("이메일").performTextInput("member@aglo.test")
            rule.onNodeWithTag("휴대폰 번호").performTextInput("01012345678")
            rule.onNodeWithText("인증 요청").performClick()
            // Here the code is taken from the backend instead of a toast, so the wait is on
            // issuedCodes becoming non-empty.
            awaitUntil { backend.issuedCodes.size() > 0 }
            rule.onNodeWithTag("인증번호").performTextInput(issuedCode())
            rule.onNodeWithText("확인").performClick()
            awaitUntil { rule.onAllNodesWithText("비밀번호 변경하기").fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithTag("영문, 숫자, 특수문자 포함 8~16자").performTextInput("newpass12!")
            rule.onNodeWithTag("비밀번호 확인").performTextInput("newpass12!")
            // Reset so the assertion after awaitAnswer sees only the toast from the password
            // change.
            ShadowToast.reset()
            rule.onNodeWithText("비밀번호 변경하기").performClick()
            awaitAnswer(scenario)
            assertEquals("비밀번호를 바꿨어요. 새 비밀번호로 로그인해 주세요.", ShadowToast.getTextOfLatestToast())
        }
        // A fresh sign-in launch uses the new password. The success toast shows the change was
        // kept in the backend.
        ActivityScenario.launch(AgloSignInActivity::class.java).use {
            rule.onNodeWithTag("이메일").performTextInput("member@aglo.test")
            rule.onNodeWithTag("비밀번호").performTextInput("newpass12!")
            ShadowToast.reset()
            rule.onNodeWithText("로그인하기").performClick()
            awaitUntil { ShadowToast.getTextOfLatestToast() != null }
            assertEquals("로그인 성공", ShadowToast.getTextOfLatestToast())
        }
    }

    @Test
    fun anUnknownAccountOrAWrongCodeShowsTheServersMessage(): Unit = ActivityScenario.launch<AgloFindAccountActivity>(findAccount("password")).use {
        rule.onNodeWithTag("이메일").performTextInput("member@aglo.test")
        rule.onNodeWithTag("휴대폰 번호").performTextInput("01099990000")
        rule.onNodeWithText("인증 요청").performClick()
        // An email and phone that match no account bring back the server's message, and the
        // following assertion shows no code was issued.
        awaitUntil { rule.onAllNodesWithText("이메일과 휴대폰 번호가 일치하는 계정이 없어요.").fetchSemanticsNodes().isNotEmpty() }
        assertEquals(0, backend.issuedCodes.size())

        // performTextReplacement replaces the unknown number instead of appending to it.
        rule.onNodeWithTag("휴대폰 번호").performTextReplacement("01012345678")
        rule.onNodeWithText("인증 요청").performClick()
        awaitUntil { backend.issuedCodes.size() > 0 }
        // A code the backend is expected to reject keeps the user on the code step: the mismatch
        // text shows and the password form never appears.
        rule.onNodeWithTag("인증번호").performTextInput("000000")
        rule.onNodeWithText("확인").performClick()
        awaitUntil { rule.onAllNodesWithText("인증번호가 일치하지 않아요.").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("인증번호가 일치하지 않아요.").assertExists()
        rule.onNodeWithText("비밀번호 변경하기").assertDoesNotExist()
    }
}
