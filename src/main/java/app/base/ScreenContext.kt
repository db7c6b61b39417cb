package app.base

import analytics2.CompositeTracker
import dagger.hilt.android.scopes.ViewModelScoped
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import event.NavigationAction
import javax.inject.Inject
import kotlin.coroutines.resume

/**
 * What a view model and its use cases share with the screen: the tracker and the events that the
 * hosting activity carries out, and the scope of their work (on the main thread, until the view
 * model is cleared). One per view model, shared with the use cases injected into it.
 */
@ViewModelScoped
class ScreenContext @Inject constructor(val tracker: CompositeTracker) : CoroutineScope by MainScope() {
    private val channel = Channel<Any>(Channel.UNLIMITED)

    /** The events for the hosting screen, in order. */
    val events: Flow<Any> = channel.receiveAsFlow()

    val analyticsTracker: CompositeTracker get() = tracker

    fun emit(event: Any) {
        channel.trySend(event)
    }

    /** Shows [dialog] and waits for the choice: true for its left button. */
    suspend fun showDialog(dialog: NavigationAction.ShowDialog): Boolean =
        suspendCancellableCoroutine { choice -> emit(dialog.copy(onResult = { choice.resume(it) })) }
}
