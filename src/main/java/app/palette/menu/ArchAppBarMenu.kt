/*
 * Wraps an app-bar icon so that a tap runs a suspending action and a long press opens a tooltip
 * with the content description. ArchAppBarMenu owns the open/closed state and passes
 * LongPressableIconButton the tap handler plus a long-press callback that sets that state. The
 * tooltip is composed inside the button next to the icon and closes through its dismiss request.
 */
package app.palette.menu

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ripple
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.modifier.combinedPressable
import palette.ArchScaffoldTooltip

@Composable
fun ArchAppBarMenu(
  contentDescription: String,
  onClick: suspend () -> Unit,
  modifier: Modifier = Modifier,
  content: @Composable () -> Unit,
) {
  // This state starts closed and is remembered across recompositions. The MutableState itself is
  // handed to the tooltip, so the tooltip reads it directly.
  val menuOpen = remember { mutableStateOf(false) }
  // Another long press while the tooltip is open sets the state to true again and does not toggle
  // it.
  val openMenu = { menuOpen.value = true }
  LongPressableIconButton(
    onClick = onClick,
    onLongClick = openMenu,
    modifier = modifier,
    content = {
      content()
      // Long press shows the content description as a tooltip
      ArchScaffoldTooltip(
        expanded = menuOpen,
        onDismissRequest = { menuOpen.value = false }
      ) {
        Text(
          text = contentDescription,
          modifier = Modifier.padding(top = 3.dp),
          style = MaterialTheme.typography.bodySmall,
          color = MaterialTheme.colorScheme.contentColorFor(MaterialTheme.colorScheme.inverseSurface)
        )
      }
    }
  )
}

@Composable
private fun LongPressableIconButton(
  onClick: suspend () -> Unit,
  onLongClick: () -> Unit,
  modifier: Modifier = Modifier,
  content: @Composable () -> Unit,
) {
  // The caller's modifier comes before the press handling. The unbounded 24dp ripple draws a
  // circle that is not clipped to the box's bounds.
  Box(
    modifier = modifier.combinedPressable(
      indication = { ripple(bounded = false, radius = 24.dp) },
      onClick = onClick,
      onLongClick = onLongClick,
    )
  ) {
    // The inner Box centres the icon and the tooltip anchor within the pressable area.
    Box(modifier = Modifier.align(Alignment.Center)) {
      content()
    }
  }
}
