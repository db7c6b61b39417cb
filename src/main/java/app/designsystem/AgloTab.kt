package app.designsystem

import androidx.compose.foundation.pager.PagerState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme2.AgloTheme

/**
 * A custom TabBar composable.
 *
 * @param pagerState: The state of the pager.
 * @param tabs: The list of tabs to display.
 * @param isBadgeVisible: A lambda that takes a tab index and returns a boolean indicating whether the badge is
 * visible for that tab.
 * @param modifier: The modifier to be applied to the TabBar.
 * @param textStyle: The text style for the tabs.
 * @param onClick: An optional lambda that will be called when a tab is clicked.
 */
@Composable
fun AgloTabBar(
    pagerState: PagerState,
    tabs: List<String>,
    isBadgeVisible: (Int) -> Boolean,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = AgloTheme.typography.label,
    backgroundColor: Color = AgloTheme.colors.content,
    contentColor: Color = AgloTheme.colors.contentVariant,
    indicatorColor: Color = AgloTheme.colors.indicator,
    onClick: ((Int) -> Unit)? = null
) {
  // The two theme colors after textStyle are fixed and cannot be overridden by callers; only the
  // later backgroundColor, contentColor and indicatorColor come from parameters, and the default
  // backgroundColor matches the first of those fixed colors.
  TabBar(
      pagerState,
      tabs,
      isBadgeVisible,
      textStyle,
      AgloTheme.colors.content,
      AgloTheme.colors.background,
      backgroundColor,
      contentColor,
      indicatorColor,
      modifier,
      onClick)
}
