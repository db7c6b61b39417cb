package app.designsystem

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme2.AgloTheme
import appbar.TopBar
import container.ContentBox

/**
 * A scaffold with an optional top bar. Every slot except [content] goes to the top bar.
 *
 * @param modifier The modifier to be applied to the scaffold.
 * @param scaffoldState The state of the scaffold.
 * @param elevation The elevation of the top bar.
 * @param visible Whether the top bar is shown.
 * @param title The title of the top bar.
 * @param navigationIcon The navigation icon of the top bar.
 * @param actions Passed to the top bar.
 * @param floatingActionButton Passed to the top bar.
 * @param drawer Passed to the top bar.
 * @param content The content of the scaffold.
 */
@Composable
fun AgloScaffold(
  modifier: Modifier = Modifier,
  scaffoldState: ScaffoldState = rememberScaffoldState(),
  elevation: Dp = 0.dp,
  visible: Boolean = true,
  title: String? = null,
  navigationIcon: (@Composable () -> Unit)? = null,
  actions: (@Composable () -> Unit)? = null,
  floatingActionButton: (@Composable () -> Unit)? = null,
  drawer: (@Composable (ColumnScope) -> Unit)? = null,
  content: (@Composable (PaddingValues) -> Unit)
) {
  // The padding values supplied to the content lambda go unchanged to content, wrapped in a
  // ContentBox.
  Scaffold(
    modifier,
    scaffoldState,
    {
      // When visible is false the bar slot emits nothing, so title, icons, actions, floating
      // action button and drawer are never shown, since they reach the screen only through TopBar.
      if (visible) {
        TopBar(
            AgloTheme.colors.background,
            textStyle = AgloTheme.typography.title,
            backgroundColor = AgloTheme.colors.content,
            elevation = elevation,
            title = title,
            navigationIcon = navigationIcon,
            actions = actions,
            floatingActionButton = floatingActionButton,
            drawer = drawer)
        }
      }) { paddingValues -> ContentBox { content(paddingValues) } }
}

/**
 * The scaffold under the name that screens call it by: [appBar] is the top bar's leading icon,
 * [menuContent] its actions.
 */
@Composable
fun scaffold(
  modifier: Modifier = Modifier,
  title: String? = null,
  appBar: (@Composable () -> Unit)? = null,
  menuContent: (@Composable RowScope.() -> Unit)? = null,
  content: @Composable (PaddingValues) -> Unit,
) = AgloScaffold(modifier = modifier, title = title, navigationIcon = appBar, actions = menuContent?.let { { Row(content = it) } }, content = content)
