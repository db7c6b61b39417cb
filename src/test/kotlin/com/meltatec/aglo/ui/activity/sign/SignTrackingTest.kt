/*
 * Checks that a completed email sign-in reaches Firebase Analytics, the Facebook app-events logger
 * and, when the splash screen next starts, the BackendServer's received logs. It also checks that
 * the sign-up screen logs exactly one view event. Both tests clear the recorded event lists before
 * launching, so only events from the current run are counted. The sign-in test types into the
 * tagged fields, presses the button and waits through awaitAnswer before it reads any event.
 */
package com.meltatec.aglo.ui.activity.sign

import android.content.Intent
import androidx.compose.ui.test.onNodeWithTag
import androidx.lifecycle.Lifecycle
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.JsonObject
import com.meltatec.aglo.ui.activity.splash.AgloSplashActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SignTrackingTest : SignScreenTest() {
    /**
     * Parses every log body the BackendServer received and returns the first whose analytics
     * object names the given event. It returns null while none has arrived, so awaitUntil can poll
     * it.
     */
    private fun uploaded(event: String) = backend.receivedLogs.map { it.asJsonObject }.firstOrNull { it.getAsJsonObject("analytics")["event"]?.asString == event }

    @Test
    fun signingInReachesTheChannelsOfItsMaskWithTheUserAndTheLogServerAtTheNextStart() {
        val firebase = FirebaseAnalytics.getInstance(app).apply { events.clear() }
        AppEventsLogger.events.clear()
        ActivityScenario.launch<AgloSignInActivity>(Intent("com.meltatec.intent.action.SIGN_IN").setPackage(app.packageName)).use { scenario ->
            rule.onNodeWithTag("이메일").performTextInput("member@aglo.test")
            rule.onNodeWithTag("비밀번호").performTextInput("aglo1234!")
            rule.onNodeWithText("로그인하기").performClick()
            awaitAnswer(scenario)
        }
        // single fails on zero or on several matches, so this also proves the completion event was
        // logged only once, with an EMAIL account type.
        assertEquals("EMAIL", firebase.events.single { it.first == "COMPLETE_SIGN_IN" }.second?.getString("account_type"))
        assertEquals("1001", firebase.userId)
        assertTrue(AppEventsLogger.events.any { it.first == "COMPLETE_SIGN_IN" })

        // The upload is awaited while a fresh splash activity runs, not the sign-in screen. The
        // two assertions below then read the common and analytics objects of that same log.
        ActivityScenario.launch(AgloSplashActivity::class.java).use { awaitUntil { uploaded("COMPLETE_SIGN_IN") != null } }
        val log: JsonObject = uploaded("COMPLETE_SIGN_IN")!!
        assertEquals("1001", log.getAsJsonObject("common")["user_id"].asString)
        assertEquals("EMAIL", log.getAsJsonObject("analytics")["account_type"].asString)
    }

    @Test
    fun enteringTheSignUpScreenLogsOneViewUntilItIsLeft() {
        val firebase = FirebaseAnalytics.getInstance(app).apply { events.clear() }
        ActivityScenario.launch(AgloSignUpActivity::class.java).use { scenario ->
            scenario.moveToState(Lifecycle.State.STARTED)
            scenario.moveToState(Lifecycle.State.RESUMED)
        }
        // Only names starting with VIEW are kept, so other events cannot change the count; the one
        // view must carry screen SIGN_UP and restore "0".
        val views = firebase.events.filter { it.first.startsWith("VIEW") }
        assertEquals(listOf("VIEW_SIGN_UP"), views.map { it.first })
        assertEquals("SIGN_UP", views.single().second?.getString("screen"))
        assertEquals("0", views.single().second?.getString("restore"))
    }
}
