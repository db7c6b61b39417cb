/*
 * Draws a fixed-height app bar row inside an elevated Surface, with optional slots around a
 * single-line title and an optional drawer area stacked underneath. The drawer lambda receives the
 * Column's scope, so it can use column modifiers.
 */
package appbar

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * A 56dp bar: navigation icon, title, actions and the floating action button in one row, and the
 * drawer's content below it.
 */
@Composable
fun TopBar(
    contentColor: Color,
    textStyle: TextStyle,
    backgroundColor: Color,
    elevation: Dp,
    title: String?,
    navigationIcon: (@Composable () -> Unit)?,
    actions: (@Composable () -> Unit)?,
    floatingActionButton: (@Composable () -> Unit)?,
    drawer: (@Composable (ColumnScope) -> Unit)?,
) {
    Surface(color = backgroundColor, contentColor = contentColor, elevation = elevation) {
        Column {
            Row(
                modifier = Modifier.fillMaxWidth().height(56.dp).padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Null slots are skipped entirely, so they take no space in the row.
                navigationIcon?.invoke()
                // weight(1f) gives the title all the space left after the other slots. A long
                // title is cut to one line with an ellipsis, and a null title shows as empty text.
                Text(
                    text = title.orEmpty(),
                    style = textStyle,
                    color = contentColor,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f).padding(horizontal = 8.dp),
                )
                actions?.invoke()
                floatingActionButton?.invoke()
            }
            // Sits below the 56dp row, outside its height limit, so the Surface grows with the
            // drawer's content.
            drawer?.invoke(this)
        }
    }
}
