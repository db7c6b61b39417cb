/*
 * Drives the order-based identity check screen under Robolectric and the Compose test rule,
 * against the backend state that SignScreenTest provides. The answer helper runs the whole flow in
 * one scenario launched for a result. It types the receiver's name, goes next, waits for the
 * address choices, picks one and confirms, then passes the OK result's data to a callback. One
 * test reaches this screen from the find-account email page and feeds the result back into that
 * activity to reveal the full email. The other checks the name error and that a wrong address
 * comes back as a finish flag.
 */
package com.meltatec.aglo.ui.activity.sign

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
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
class AgloAuthenticationActivityTest : SignScreenTest() {

    /**
     * Builds the intent a caller would send. Setting the package makes the implicit action resolve
     * inside the app, and the order number and sign-in context travel as extras.
     */
    private fun authentication(orderSno: Long) = Intent("com.example.intent.action.AUTHENTICATION").setPackage(app.packageName)
        .putExtra("latest_order_sno", orderSno).putExtra("auth_context", AuthContext.SIGN_IN)

    /** Enters [name], then picks [address] once the addresses show; [then] gets the screen's result. */
    private fun answer(intent: Intent, name: String, address: String, then: (Intent?) -> Unit) =
        ActivityScenario.launchActivityForResult<AgloAuthenticationActivity>(Intent(intent)).use { scenario ->
            rule.onNodeWithTag("받는 분 이름").performTextInput(name)
            rule.onNodeWithText("다음").performClick()
            // The address text is waited for before it is touched, because the choices only show
            // up after the name step has gone through.
            awaitUntil { rule.onAllNodesWithText(address).fetchSemanticsNodes().isNotEmpty() }
            // the addresses come shuffled, so the one to pick may lie below the fold
            rule.onNodeWithText(address).performScrollTo().performClick()
            // The confirm button may still be disabled right after the pick. assertIsEnabled
            // throws until it is enabled, and runCatching turns that throw into false so the wait
            // keeps going.
            awaitUntil { runCatching { rule.onNodeWithText("확인").assertIsEnabled() }.isSuccess }
            // Clears earlier toasts, so anything read after this tap comes from the confirm.
            ShadowToast.reset()
            rule.onNodeWithText("확인").performClick()
            awaitAnswer(scenario)
            // Both a revealed email and a finish flag arrive with RESULT_OK, so the callback only
            // has to check the data.
            assertEquals(Activity.RESULT_OK, scenario.result.resultCode)
            then(scenario.result.resultData)
        }

    @Test
    fun theOrdersReceiverAndAddressRevealTheWholeEmailOnTheFoundAccount() {
        // Starts on the find-account email page with a known phone. It types back the code found
        // after the ': ' in the toast text, then expects the reveal button to start the order
        // check carrying order number 5002.
        val find = Intent("com.meltatec.intent.action.FIND_ACCOUNT").setPackage(app.packageName)
            .putExtra("page", "email").putExtra("auth_context", AuthContext.SIGN_IN)
        ActivityScenario.launch<AgloFindAccountActivity>(find).use { findAccount ->
            rule.onNodeWithTag("휴대폰 번호 (- 없이 입력)").performTextInput("01077778888")
            rule.onNodeWithText("인증 요청").performClick()
            awaitUntil { ShadowToast.getTextOfLatestToast() != null }
            rule.onNodeWithTag("인증번호").performTextInput(ShadowToast.getTextOfLatestToast().toString().substringAfter(": "))
            rule.onAllNodesWithText("확인").onLast().performClick()
            awaitUntil { rule.onAllNodesWithText("전체 아이디 확인하기").fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithText("전체 아이디 확인하기").performClick()
            awaitUntil { shadowOf(app).peekNextStartedActivity() != null }
            // nextStartedActivity removes the intent that peekNextStartedActivity only looked at,
            // so it is taken once and reused below.
            val authentication = shadowOf(app).nextStartedActivity
            assertEquals(5002L, authentication.getLongExtra("latest_order_sno", 0))

            answer(authentication, "박소셜", "부산광역시 해운대구 해운대로 45") { result ->
                assertEquals("social@aglo.test", result!!.getStringExtra("authentication_result_email"))
                // The second scenario's result is not routed back by itself. receiveResult hands
                // it to the find-account activity as if the screen it started had returned.
                findAccount.onActivity { shadowOf(it).receiveResult(authentication, Activity.RESULT_OK, result) }
            }
            // The full email can only come from the delivered result, so this wait runs after the
            // callback.
            awaitUntil { rule.onAllNodesWithText("social@aglo.test").fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithText("social@aglo.test").assertExists()
        }
    }

    @Test
    fun aWrongNameShowsTheErrorAndAWrongAddressEndsTheReveal() {
        // A name that does not match shows the error text and leaves the next button disabled, so
        // the flow stops before any address is offered.
        ActivityScenario.launch<AgloAuthenticationActivity>(authentication(5002)).use {
            rule.onNodeWithTag("받는 분 이름").performTextInput("김아무")
            rule.onNodeWithText("다음").performClick()
            awaitUntil { rule.onAllNodesWithText("받는 분 이름이 일치하지 않아요.").fetchSemanticsNodes().isNotEmpty() }
            rule.onNodeWithText("받는 분 이름이 일치하지 않아요.").assertExists()
            rule.onNodeWithText("다음").assertIsNotEnabled()
        }
        // This is a separate launch. The right name with an address that is not the order's still
        // returns RESULT_OK, but with the finish flag set instead of an email.
        answer(authentication(5002), "박소셜", "경기도 성남시 분당구 판교로 256") { result ->
            assertTrue(result!!.getBooleanExtra("authentication_finish", false))
        }
    }
}
