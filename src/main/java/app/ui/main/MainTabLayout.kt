/*
 * Draws a bottom navigation bar with one item per tab, colored from each tab's parsed selected and
 * unselected color strings. Selection is read through getSelectedTabId, and a tap goes to
 * onReclick when the tab is already selected, otherwise to onClick. Only the tab whose id is
 * "cart" can show a circular badge with the count from getCartCount.
 */
package app.ui.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.BadgedBox
import androidx.compose.material.BottomNavigation
import androidx.compose.material.BottomNavigationItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.text.parse
import model.TabItem
import palette.withTextDp
import app.theme.AppTheme

@Composable
fun MainTabLayout(
    tabs: List<TabItem>,
    getSelectedTabId: () -> String,
    onClick: (TabItem) -> Unit,
    onReclick: (TabItem) -> Unit,
    modifier: Modifier = Modifier,
    getCartCount: () -> Int = { 0 }
) {
    val backgroundColor = AppTheme.colors.tabBarBackground

    BottomNavigation(
        modifier = modifier,
        backgroundColor = backgroundColor,
    ) {
        // Each item's selection is a derived state remembered per tab, so readers are told of a
        // change only when the comparison flips, not on every change of the selected id.
        tabs.forEach { tab ->
            val getIsSelected = remember(tab) { derivedStateOf { getSelectedTabId() == tab.id } }
            // Both colors are parsed again on every recomposition of the item rather than
            // remembered.
            val selectedContentColor = Color.parse(tab.color.selected)
            val unselectedContentColor = Color.parse(tab.color.unselected)
            BottomNavigationItem(
                selected = getIsSelected.value,
                // A tap on the tab that is already selected counts as a reclick
                onClick = { if (getIsSelected.value) onReclick(tab) else onClick(tab) },
                icon = {
                    BadgedBox(
                        badge = {
                            if (tab.id == "cart") {
                                // The count is capped before display and dropped when not
                                // positive: 150 shows "99", 5 shows "5", and 0 or a negative count
                                // gives null, so no badge box is drawn.
                                getCartCount().coerceAtMost(99).takeIf { it > 0 }?.let { badgeCount ->
                                    Box(
                                        modifier = Modifier
                                            .offset(x = (-2).dp, y = 4.dp)
                                            .size(20.dp)
                                            .background(AppTheme.colors.badgeBackground, CircleShape)
                                    ) {
                                        // The 99 cap keeps the text to at most two digits,
                                        // centered inside the 20dp circle.
                                        Text(
                                            text = badgeCount.toString(),
                                            modifier = Modifier.align(Alignment.Center),
                                            color = Color(0xFFBDFF00),
                                            style = AppTheme.typography.caption2.withTextDp()
                                        )
                                    }
                                }
                            }
                        }
                    ) {
                        // The tab's own icon is the content the badge is anchored to.
                        tab.icon()
                    }
                },
                label = {
                        Text(text = tab.id)
                },
                selectedContentColor = selectedContentColor,
                unselectedContentColor = unselectedContentColor,
            )
        }
    }
}
