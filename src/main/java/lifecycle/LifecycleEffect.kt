/*
 * Runs a composable side effect that adds a lifecycle observer to the current
 * LocalLifecycleOwner's lifecycle and forwards each lifecycle event to the latest onEvent. On
 * disposal, LifecycleObserverHandle removes the observer and passes the final lifecycle state to
 * onDispose.
 */
package lifecycle

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.State
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

@Composable
fun LifecycleEffect(
    onDispose: (Lifecycle.State) -> Unit = ::doNothing,
    onEvent: (Lifecycle.Event) -> Unit
) {
    // Holding onEvent in state lets the observer call the newest lambda without registering again
    // on recomposition.
    val currentOnEvent = rememberUpdatedState(onEvent)
    val lifecycleOwner = rememberUpdatedState(LocalLifecycleOwner.current)

    // Keyed on the owner, so a new owner disposes the old observer and registers a fresh one.
    DisposableEffect(lifecycleOwner.value) {
        observeLifecycle(
            lifecycleOwner,
            currentOnEvent,
            onDispose
        )
    }
}

private fun doNothing(state: Lifecycle.State) = Unit

private fun DisposableEffectScope.observeLifecycle(
    lifecycleOwner: State<LifecycleOwner>,
    currentOnEvent: State<(Lifecycle.Event) -> Unit>,
    onDispose: (Lifecycle.State) -> Unit
): DisposableEffectResult {
    val lifecycle = lifecycleOwner.value.lifecycle
    val observer = LifecycleEventObserver { _, event ->
        dispatchEvent(currentOnEvent, event)
    }
    lifecycle.addObserver(observer)
    return LifecycleObserverHandle(
        lifecycle,
        observer,
        onDispose
    )
}

private fun dispatchEvent(onEvent: State<(Lifecycle.Event) -> Unit>, event: Lifecycle.Event) {
    onEvent.value(event)
}
