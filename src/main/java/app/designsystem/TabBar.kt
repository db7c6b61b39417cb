/*
 * Draws a Material TabRow tied to a PagerState. The pager's current page drives both the selected
 * tab and the indicator position, and tapping a tab animates the pager toward that page and
 * reports the index. Titles and badges are matched to pages by list index. The indicator indexes
 * the tab positions by the current page, so the pager must have no more pages than there are tabs.
 */
package app.designsystem

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Tab
import androidx.compose.material.TabRow
import androidx.compose.material.TabRowDefaults
import androidx.compose.material.TabRowDefaults.tabIndicatorOffset
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/**
 * One tab per title over [pagerState]: the current page's tab is selected and underlined; a tap
 * scrolls the pager there and calls [onClick]; a tab whose [isBadgeVisible] is true shows a dot.
 */
@Composable
fun TabBar(
    pagerState: PagerState,
    tabs: List<String>,
    isBadgeVisible: (Int) -> Boolean,
    textStyle: TextStyle,
    badgeColor: Color,
    selectedContentColor: Color,
    backgroundColor: Color,
    contentColor: Color,
    indicatorColor: Color,
    modifier: Modifier = Modifier,
    onClick: ((Int) -> Unit)? = null,
) {
    // This scope is tied to the composition and runs the suspending scroll from inside a click
    // handler.
    val scope = rememberCoroutineScope()
    TabRow(
        selectedTabIndex = pagerState.currentPage,
        modifier = modifier,
        backgroundColor = backgroundColor,
        contentColor = contentColor,
        indicator = { positions ->
            TabRowDefaults.Indicator(Modifier.tabIndicatorOffset(positions[pagerState.currentPage]), color = indicatorColor)
        },
    ) {
        // The tab index equals the page index, so the third title scrolls to page 2.
        tabs.forEachIndexed { index, title ->
            Tab(
                selected = index == pagerState.currentPage,
                onClick = {
                    scope.launch { pagerState.animateScrollToPage(index) }
                    onClick?.invoke(index)
                },
                selectedContentColor = selectedContentColor,
                unselectedContentColor = contentColor,
            ) {
                // Top alignment places the badge dot level with the top of the title.
                Row(Modifier.padding(vertical = 12.dp), verticalAlignment = Alignment.Top) {
                    Text(title, style = textStyle)
                    // This is called for every tab on each recomposition, so the lambda should
                    // stay cheap.
                    if (isBadgeVisible(index)) {
                        // Draws a 4dp circle shifted 2dp to the right of the title.
                        Box(Modifier.offset(2.dp).size(4.dp).background(badgeColor, CircleShape))
                    }
                }
            }
        }
    }
}
