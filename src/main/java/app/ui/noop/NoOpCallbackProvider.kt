package app.ui.noop

import app.callback.Callback

/**
 * Supplies a Callback for places that must react to nothing.
 */
object NoOpCallbackProvider {
    // Callback that ignores both of its arguments.
    fun callback(): Callback = Callback { _, _ -> }
}
