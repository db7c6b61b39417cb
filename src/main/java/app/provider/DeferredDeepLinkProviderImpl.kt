/*
 * Fetches a deferred deep link in the background and hands it to the caller that awaits it. init
 * must run first: it publishes the link, or null when the session task is disabled, into a
 * one-slot replay flow. getDeepLink then waits for that value up to the timeout and overwrites the
 * slot with an empty string.
 */
package app.provider

import app.coroutine.CoroutineDelegate
import logging.LogForest
import app.session.DeferredDeepLinkProvider
import app.support.SyncTask
import com.meltatec.util.exception.IllegalRequestException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeout

class DeferredDeepLinkProviderImpl(
    private val coroutineDelegate: CoroutineDelegate,
    private val appSessionProvider: SyncTask,
    private val getDeferredDeepLink: suspend CoroutineScope.() -> String?
) : DeferredDeepLinkProvider {

    /**
     * replay = 1 keeps the latest value, so a getDeepLink call made after init has already emitted
     * still receives it.
     */
    private val deepLinkFlow: MutableSharedFlow<String?> = MutableSharedFlow(replay = 1)

    override fun init() {
        val coroutineScope = CoroutineScope(context = coroutineDelegate.coroutineContext)
        coroutineScope.launch {
            if (appSessionProvider.isEnabled()) {
                val deepLink = getDeferredDeepLink(this)
                deepLinkFlow.tryEmit(deepLink)
            } else {
                deepLinkFlow.tryEmit(null)
            }
        }
    }

    override suspend fun getDeepLink(): String? = try {
        withTimeout(timeMillis = TIMEOUT_MILLIS) {
            deepLinkFlow.first()
        }.also {
            // Replace the replayed value so later calls get an empty link
            deepLinkFlow.tryEmit("")
        }
    } catch (cause: TimeoutCancellationException) {
        LogForest.e(IllegalRequestException("deferred deeplink timeout", cause))
        // Clearing the slot on timeout lets a later call return the empty string at once instead
        // of waiting the full timeout again, unless a value is emitted in between.
        deepLinkFlow.tryEmit("")
        null
    }

    companion object {
        private const val TIMEOUT_MILLIS = 20_000L
    }

}
