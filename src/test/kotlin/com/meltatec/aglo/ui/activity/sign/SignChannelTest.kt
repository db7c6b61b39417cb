/*
 * Tests the landing's social channel buttons against the backend's channel accounts, along with
 * the screens they lead to. tapChannel launches the landing and clicks a node found by its label
 * or content description. It then waits until the activity is finishing, has started another
 * activity or holds a fragment, and hands the activity to the check. Depending on the account
 * behind the channel, a tap signs in at once, starts verification, opens account info or shows the
 * terms. Other tests launch account info, channel sign-up and missing-info screens directly, and
 * read backend.data to check what was stored.
 */
package com.meltatec.aglo.ui.activity.sign

import aglo.sign.viewmodel.AgloAccountInfoNavigationParams
import aglo.sign.viewmodel.SignVerificationParams
import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import app.channel.SignChannel
import com.meltatec.feature.auth.domain.dto.RegisteredMember
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * A channel button on the landing, by the server's answer to the stand-in's token for this device
 * (stubs/backend/default-data.json's channel_accounts).
 */
@RunWith(RobolectricTestRunner::class)
class SignChannelTest : SignScreenTest() {
    /** Taps the button of [channel] (its label or description) on the landing and hands the activity to [check] once something happened. */
    private fun tapChannel(channel: String, check: (Activity) -> Unit) {
        ActivityScenario.launch<AgloSignActivity>(Intent(app, AgloSignActivity::class.java)).use { scenario ->
            rule.onNode(hasText(channel) or hasContentDescription(channel)).performClick()
            awaitUntil {
                var done = false
                // A non-empty fragment list also counts as an outcome, and the terms test relies
                // on that to see its agree button.
                scenario.onActivity { done = it.isFinishing || shadowOf(it).peekNextStartedActivity() != null || it.supportFragmentManager.fragments.isNotEmpty() }
                done
            }
            // The check runs while the scenario is still open.
            scenario.onActivity(check)
        }
    }

    @Test
    fun memberOfTheChannelSignsInAtOnce() = tapChannel("카카오로 시작하기") { activity ->
        assertEquals("로그인 성공", ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun newChannelAccountVerifiesItsPhoneFirst() = tapChannel("네이버로 로그인") { activity ->
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.meltatec.intent.action.SIGN_VERIFICATION", started.action)
        val params = started.getSerializableExtra("AGLO_SIGN_VERIFICATION_PARAMS") as SignVerificationParams.ChannelVerification
        assertEquals(SignChannel.NAVER, params.signChannel)
        // Both the channel and its access token travel in the verification params.
        assertEquals("NAVER@robolectric", params.accessToken)
    }

    @Test
    fun channelProfileOfAnotherAccountShowsThatAccount() = tapChannel("애플로 로그인") { activity ->
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.meltatec.intent.action.ACCOUNT_INFO", started.action)
        val params = started.getParcelableExtra<AgloAccountInfoNavigationParams>("AGLO_ACCOUNT_INFO_PARAMS")!!
        assertEquals("me****@aglo.test", params.registeredMember.email)
        // Both the other account's masked email and the tapped channel are passed on.
        assertEquals(SignChannel.APPLE, params.signChannel)
    }

    /** A channel newly linked to a member asks for the terms; agreeing adds the channel and signs in. */
    @Test
    fun linkedChannelSignsInOnceTheTermsAreAgreed() = tapChannel("페이스북으로 로그인") { activity ->
        rule.onNodeWithText("동의하기").performClick()
        awaitUntil { activity.isFinishing }
        assertEquals("로그인 성공", ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // Member 1001 in the backend data is expected to list FACEBOOK among its channels after
        // agreeing.
        val member = backend.data.getAsJsonArray("members").map { it.asJsonObject }.first { it["sno"].asString == "1001" }
        assertTrue(member["channels"].asJsonArray.any { it.asString == "FACEBOOK" })
    }

    /** ACCOUNT_INFO shows the account's masked email for each of its channels; a channel's row signs in with it. */
    @Test
    fun accountInfoSignsInWithTheAccountsChannel() {
        // The member and the params are built directly, so this test does not depend on reaching
        // the screen from the landing.
        val member = RegisteredMember("so****@aglo.test", listOf("KAKAO"), "AGLO", null)
        val intent = Intent("com.meltatec.intent.action.ACCOUNT_INFO").setPackage(app.packageName)
            .putExtra("AGLO_ACCOUNT_INFO_PARAMS", AgloAccountInfoNavigationParams(member, SignChannel.KAKAO, null, null))
        ActivityScenario.launch<AgloAccountInfoActivity>(intent).use { scenario ->
            rule.onNodeWithText("so****@aglo.test").performClick()
            awaitAnswer(scenario)
            scenario.onActivity { assertEquals(Activity.RESULT_OK, shadowOf(it).resultCode) }
            assertEquals("로그인 성공", ShadowToast.getTextOfLatestToast())
        }
    }

    /** A verified phone's new channel account signs up with its email and the terms, and is signed in; its channel then signs in at once. */
    @Test
    fun newChannelAccountSignsUpAndIsSignedIn() {
        val intent = Intent("com.meltatec.intent.action.SIGN_UP_CHANNEL").setPackage(app.packageName)
            .putExtra("signChannel", SignChannel.NAVER).putExtra("accessToken", "NAVER@robolectric").putExtra("phone_number", "01099990000")
        ActivityScenario.launch<AgloSignUpChannelActivity>(intent).use { scenario ->
            rule.onNode(hasSetTextAction()).performTextInput("naver@aglo.test")
            // With only the email filled, submit stays disabled until agree-all is checked.
            rule.onNodeWithText("가입하기").assertIsNotEnabled()
            rule.onNodeWithTag("전체 동의").performScrollTo().performClick()
            rule.onNodeWithText("가입하기").performClick()
            awaitUntil { var done = false; scenario.onActivity { done = it.isFinishing }; done }
            scenario.onActivity { assertEquals(Activity.RESULT_OK, shadowOf(it).resultCode) }
        }
        // ?. skips any member whose record has no email field instead of throwing.
        assertTrue(backend.data.getAsJsonArray("members").any { it.asJsonObject["email"]?.asString == "naver@aglo.test" })
        // Tapping the same channel afterwards signs in at once, which shows the new account is
        // linked to it.
        tapChannel("네이버로 로그인") { assertEquals("로그인 성공", ShadowToast.getTextOfLatestToast()) }
    }

    /** A member that lacks its email gives it on MISSING_INFO, which saves it and signs in. */
    @Test
    fun memberWithoutEmailGivesItAndIsSignedIn() {
        // The email is removed from member 1002 in backend.data before the tap, and the tap is
        // then expected to start MISSING_INFO.
        val member = backend.data.getAsJsonArray("members").map { it.asJsonObject }.first { it["sno"].asString == "1002" }
        member.remove("email")
        lateinit var started: Intent
        // The intent is taken from the landing's queue, then launched as its own scenario.
        tapChannel("카카오로 시작하기") { started = shadowOf(it).nextStartedActivity }
        assertEquals("com.meltatec.intent.action.MISSING_INFO", started.action)
        ActivityScenario.launch<MissingInfoActivity>(started).use { scenario ->
            rule.onNode(hasSetTextAction()).performTextInput("kakao@aglo.test")
            rule.onNodeWithText("완료").performClick()
            awaitUntil { var done = false; scenario.onActivity { done = it.isFinishing }; done }
            scenario.onActivity { assertEquals(Activity.RESULT_OK, shadowOf(it).resultCode) }
        }
        assertEquals("로그인 성공", ShadowToast.getTextOfLatestToast())
        // The same JsonObject is read after the flow, and it now holds the email that was given.
        assertEquals("kakao@aglo.test", member["email"].asString)
    }
}
