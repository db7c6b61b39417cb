package app.coroutine

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/** Launches [block]; a failure other than cancellation goes to [onError] instead of the scope. */
fun CoroutineScope.launchCatching(block: suspend CoroutineScope.() -> Unit, onError: (Throwable) -> Unit): Job = launch {
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        onError(e)
    }
}
