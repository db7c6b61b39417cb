package lifecycle

import androidx.compose.runtime.DisposableEffectResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver

class LifecycleObserverHandle(
    private val lifecycle: Lifecycle,
    private val observer: LifecycleEventObserver,
    private val onDispose: (Lifecycle.State) -> Unit
) : DisposableEffectResult {
    // Stops observing and reports the lifecycle state at the time the effect is disposed.
    override fun dispose() {
        lifecycle.removeObserver(observer)
        // Called after removeObserver, so onDispose runs once this observer can receive no further
        // events.
        onDispose(lifecycle.currentState)
    }
}
