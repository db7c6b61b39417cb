package app.modifier

import android.os.SystemClock
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Indication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import kotlinx.coroutines.launch

/**
 * Clickable whose handler suspends; taps while it runs are ignored. [showRipple] false draws no
 * indication.
 */
fun Modifier.suspendClickable(showRipple: Boolean = true, onClick: suspend () -> Unit): Modifier = composed {
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = if (showRipple) ripple() else null,
        onClick = singleFlight(onClick),
    )
}

/** Clickable that ignores a tap within half a second of the last one it took. */
fun Modifier.debounceClickable(showRipple: Boolean = true, onClick: () -> Unit): Modifier = composed {
    val lastTap = remember { longArrayOf(-DEBOUNCE_MS) }
    clickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = if (showRipple) ripple() else null,
    ) {
        val now = SystemClock.uptimeMillis()
        if (now - lastTap[0] >= DEBOUNCE_MS) {
            lastTap[0] = now
            onClick()
        }
    }
}

private const val DEBOUNCE_MS = 500L

/** A tap runs the suspending [onClick] (one at a time), a long press [onLongClick]. */
@OptIn(ExperimentalFoundationApi::class)
fun Modifier.combinedPressable(
    indication: () -> Indication?,
    onClick: suspend () -> Unit,
    onLongClick: () -> Unit,
): Modifier = composed {
    combinedClickable(
        interactionSource = remember { MutableInteractionSource() },
        indication = indication(),
        onLongClick = onLongClick,
        onClick = singleFlight(onClick),
    )
}

/** Runs [onClick] in a coroutine; taps while it runs are ignored. */
@Composable
private fun singleFlight(onClick: suspend () -> Unit): () -> Unit {
    val scope = rememberCoroutineScope()
    val running = remember { booleanArrayOf(false) }
    return {
        if (!running[0]) {
            running[0] = true
            scope.launch {
                try {
                    onClick()
                } finally {
                    running[0] = false
                }
            }
        }
    }
}
