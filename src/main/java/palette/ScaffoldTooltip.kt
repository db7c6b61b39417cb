/*
 * Shows caller content in a popup surface that fades in while expanded is true, fades out when it
 * turns false, and dismisses itself once fully shown. ArchScaffoldTooltip owns a
 * MutableTransitionState whose target follows expanded, and showTooltipContent animates the
 * surface alpha from that same state. The popup stays composed until the fade-out finishes.
 */
package palette

import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.contentColorFor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import kotlinx.coroutines.delay

/**
 * Gives 16dp at the sides, 8dp on top and 11.2dp at the bottom of the column.
 */
private val TooltipPadding = 16.dp

@Composable
fun ArchScaffoldTooltip(
    expanded: State<Boolean>,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    delayMillis: Long = 1760,
    offset: DpOffset = DpOffset(0.dp, 0.dp),
    properties: PopupProperties = PopupProperties(focusable = true),
    content: @Composable (ColumnScope.() -> Unit),

    ) {
    // Starts false so the first appearance fades in from transparent.
    val visibleState = remember {
        MutableTransitionState(false)
    }

    // Reading expanded.value here recomposes this function on each change, retargeting the
    // transition.
    visibleState.targetState = expanded.value

    // True while shown or mid-fade in either direction; both false means fully hidden, so the
    // popup leaves composition.
    if (visibleState.currentState || visibleState.targetState) {
        // Once fully shown, dismiss automatically after delayMillis.
        if (visibleState.isIdle) {
            // Reached only when idle with both states true; a fade-out leaves this branch and
            // cancels the pending delay.
            LaunchedEffect(delayMillis, expanded) {
                delay(delayMillis)
                onDismissRequest()
            }
        }

        Popup(
            TooltipPositionProvider(
                offset,
                LocalDensity.current
            ),
            onDismissRequest = onDismissRequest,
            properties = properties,
        ) {
            showTooltipContent(
                visibleState = visibleState,
                containerColor = MaterialTheme.colors.surface,
                contentColor = MaterialTheme.colors.contentColorFor(
                    MaterialTheme.colors.surface
                ),
                modifier = modifier,
                content = content
            )
        }
    }
}

@Composable
private fun showTooltipContent(
    visibleState: MutableTransitionState<Boolean>,
    containerColor: Color,
    contentColor: Color,
    modifier: Modifier,
    content: @Composable ColumnScope.() -> Unit
) {
    // Advances the shared visibleState's currentState, which the caller checks to know when a fade
    // ends.
    val transition = updateTransition(visibleState, label = "Tooltip")
    val alphaAnimation = transition.animateFloat(
        transitionSpec = {
            if (false isTransitioningTo true) {
                tween(64)
            } else {
                tween(240)
            }
        },
        label = "alpha",
        targetValueByState = { visible ->
            if (visible) {
                1f
            } else {
                0f
            }
        }
    )

    // Alpha sits on the Surface so background and content fade together; the caller's modifier
    // goes to the Column.
    Surface(
        modifier = Modifier
            .alpha(alphaAnimation.value),
        color = containerColor,
        contentColor = contentColor
    ) {
        // IntrinsicSize.Max makes the column as wide as its widest child.
        Column(
            modifier = modifier
                .padding(
                    start = TooltipPadding,
                    end = TooltipPadding,
                    top = TooltipPadding * 0.5f,
                    bottom = TooltipPadding * 0.7f
                )
                .width(IntrinsicSize.Max),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            content()
        }
    }
}
