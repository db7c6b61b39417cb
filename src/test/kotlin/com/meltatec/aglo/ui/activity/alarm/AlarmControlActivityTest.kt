/*
 * Drives the notification settings screen against the backend replacement inherited from
 * SignScreenTest. After each tap it reads the stored member JSON to check what the screen saved.
 * Each test opens the screen by its intent action and waits for a known row before acting. shown
 * and toasted return lambdas, not booleans, so awaitUntil gets conditions it can evaluate again
 * rather than values fixed when they were built.
 */
package com.meltatec.aglo.ui.activity.alarm

import android.app.NotificationManager
import android.content.Intent
import android.provider.Settings
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.test.core.app.ActivityScenario
import com.meltatec.aglo.ui.activity.sign.SignScreenTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Notification settings (ALARM_CONTROL) over the backend replacement's member. */
@RunWith(RobolectricTestRunner::class)
class AlarmControlActivityTest : SignScreenTest() {
    /**
     * A getter, not a stored value, so each read looks up the member in backend.data as it is at
     * that moment.
     */
    private val member get() = backend.data.getAsJsonObject("anonymous_member")

    private fun open() = ActivityScenario.launch<AlarmControlActivity>(
        Intent("com.example.intent.action.ALARM_CONTROL").setPackage(app.packageName),
    ).also { awaitUntil(shown("찜한 상품 할인")) }

    private fun shown(text: String): () -> Boolean = { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Only the latest toast is checked, by substring. An earlier toast with this text no longer
     * counts once another toast has replaced it.
     */
    private fun toasted(text: String): () -> Boolean = { ShadowToast.getTextOfLatestToast()?.contains(text) == true }

    /** SMS on is saved with its dated message; off asks first; an activity row is agreed to. */
    @Test
    fun switchesAreSavedAndTurningOffAsksFirst() = open().use {
        rule.onNodeWithText("문자 수신").performClick()
        awaitUntil(toasted("문자 수신에 동의했어요"))
        assertTrue(member.has("sms_agreed_at"))

        rule.onNodeWithText("문자 수신").performClick()
        awaitUntil(shown("문자 수신을 끌까요?"))
        rule.onNodeWithText("끄기").performClick()
        awaitUntil(toasted("문자 수신을 거부했어요"))
        assertFalse(member.has("sms_agreed_at"))

        rule.onNodeWithText("찜한 상품 할인").performScrollTo().performClick()
        // Waits for exactly one code, the row just agreed to, before reading index 0.
        awaitUntil { member.getAsJsonArray("notification_codes")?.size() == 1 }
        assertEquals("LIKED_GOODS_DISCOUNT", member.getAsJsonArray("notification_codes")[0].asString)
    }

    /** Night push turned on while push is off turns both on. */
    @Test
    fun nightPushWhilePushIsOffTurnsBothOn() = open().use {
        rule.onNodeWithText("야간 앱 푸시 수신", substring = true).performClick()
        awaitUntil(toasted("앱 푸시와 야간 앱 푸시 수신에 동의했어요"))
        assertTrue(member.has("push_agreed_at") && member.has("night_push_agreed_at"))
    }

    /** With the app's notifications off, the panel shows and opens the system's settings. */
    @Test
    fun notificationsOffShowsThePanelThatOpensSettings() {
        // Set before the screen opens, so the screen sees notifications off from its start.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        open().use {
            rule.onNodeWithText("알림 켜기").performScrollTo().performClick()
            rule.waitForIdle()
            assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(app).nextStartedActivity.action)
        }
    }
}
