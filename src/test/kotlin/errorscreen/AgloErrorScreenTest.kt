/*
 * Renders AgloErrorScreen inside AgloTheme and finds its buttons by their shown labels. It checks
 * which buttons appear for a given visible flag and getUpdatable result, and that each click
 * reaches only its own handler.
 */
package errorscreen

import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import app.theme2.AgloTheme
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AgloErrorScreenTest {
    @get:Rule
    val rule = createComposeRule()

    /** Update shows only when the app must update, go-to-main only when not [visible]; each button calls its own handler. */
    @Test
    fun buttonsFollowTheStateAndCallTheirHandlers() {
        val clicks = mutableListOf<String>()
        rule.setContent {
            AgloTheme {
                // visible is false and getUpdatable is true, so all three buttons show. The clicks
                // list records the order in which the handlers ran.
                AgloErrorScreen(
                    visible = false, content = "", title = null, getUpdatable = { true },
                    onClickUpdate = { clicks += "update" }, onClickRefresh = { clicks += "refresh" }, onClickMain = { clicks += "main" },
                )
            }
        }
        rule.onNodeWithText("업데이트").performClick()
        rule.onNodeWithText("새로고침").performClick()
        rule.onNodeWithText("메인으로 가기").performClick()
        assertEquals(listOf("update", "refresh", "main"), clicks)
    }

    @Test
    fun noUpdateAndNoMainWhileVisible() {
        rule.setContent {
            AgloTheme {
                // visible is true and getUpdatable is false, so update and main are absent.
                // Refresh is the only button left to click.
                AgloErrorScreen(visible = true, content = "", title = null, getUpdatable = { false }, onClickUpdate = {}, onClickRefresh = {}, onClickMain = {})
            }
        }
        // onAllNodesWithText can count zero matches, where a single-node lookup expects a node to
        // exist.
        rule.onAllNodesWithText("업데이트").assertCountEquals(0)
        rule.onAllNodesWithText("메인으로 가기").assertCountEquals(0)
        rule.onNodeWithText("새로고침").performClick()
    }
}
