/*
 * Opens the web activity with a url extra against the BackendServer, with the
 * PageLoadingShadowWebView shadow installed. It checks relative URLs, the error view with refresh,
 * and back handling that asks the page through JavaScript. Server setup, polling and teardown come
 * from SignScreenTest. Each test opens the screen, waits with awaitUntil until a given text shows,
 * then inspects the WebView found in the window's view tree.
 */
package com.meltatec.aglo.ui.activity.web

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import com.google.gson.JsonPrimitive
import com.meltatec.aglo.launch.PageLoadingShadowWebView
import com.meltatec.aglo.ui.activity.sign.SignScreenTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The WEB screen over the backend replacement's pages. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [PageLoadingShadowWebView::class])
class AgloWebViewActivityTest : SignScreenTest() {
    private fun open(url: String) = ActivityScenario.launch<AgloWebViewActivity>(
        Intent("com.example.intent.action.WEB").setPackage(app.packageName).putExtra("url", url),
    )

    /**
     * Returns a predicate rather than a result, so awaitUntil can query the semantics tree again
     * each round. onAllNodesWithText does not fail when nothing matches.
     */
    private fun shown(text: String): () -> Boolean = { rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    /**
     * Depth-first search of the view tree that returns the first WebView found, or null.
     */
    private fun webView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { webView(group.getChildAt(it)) } }

    /**
     * onActivity runs on the main thread, so the view is carried out through a local; !! fails the
     * test when the window holds no WebView.
     */
    private fun ActivityScenario<AgloWebViewActivity>.page(): WebView { var page: WebView? = null; onActivity { page = webView(it.window.decorView) }; return page!! }

    /** A relative url loads under the base URL, and the page's title shows. */
    @Test
    fun relativeUrlLoadsUnderTheBaseUrlWithItsTitle() = open("help?tab=INQUIRY").use { scenario ->
        awaitUntil(shown("고객센터"))
        // A relative url such as help?tab=INQUIRY must load as baseUrl + "/help?tab=INQUIRY".
        assertEquals("${backend.baseUrl}/help?tab=INQUIRY", scenario.page().url)
    }

    /** A page that fails shows the error view instead; refresh loads it again. */
    @Test
    fun failedPageShowsTheErrorAndRefreshLoadsAgain() = open("notice").use {
        awaitUntil(shown("페이지를 불러오지 못했어요"))
        // The page is added to the backend data only after the error view shows, so the first load
        // failed and only the refresh can find it.
        backend.data.getAsJsonObject("pages").add("notice", JsonPrimitive("공지사항"))
        rule.onNodeWithText("새로고침").performClick()
        awaitUntil(shown("공지사항"))
        assertTrue(shown("공지사항")())
    }

    /** Back asks the page first: only its "false" keeps the screen. */
    @Test
    fun backAsksThePage() = open("help").use { scenario ->
        awaitUntil(shown("고객센터"))
        fun back(answer: String): Activity {
            lateinit var activity: Activity
            scenario.onActivity { activity = it; it.onBackPressedDispatcher.onBackPressed() }
            val page = shadowOf(scenario.page())
            // A back press must evaluate exactly this script. The answer is then passed to its
            // callback as the JavaScript result string, as a real page would return it.
            assertEquals("window?.onBackbuttonPress?.(true)", page.lastEvaluatedJavascript)
            page.lastEvaluatedJavascriptCallback.onReceiveValue(answer)
            return activity
        }
        // "false" keeps the screen open; "null", which the optional call yields when the page has
        // no such function, finishes it.
        assertFalse(back("false").isFinishing)
        assertTrue(back("null").isFinishing)
    }
}
