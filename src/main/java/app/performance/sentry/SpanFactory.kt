/*
 * Turns the current Sentry hub transaction into a root span, wrapping it only when isSampled is
 * true. An absent, unsampled or undecided transaction yields NoOpRootSpan, and each call builds a
 * fresh wrapper.
 */
package app.performance.sentry

import app.coroutine.CoroutineDelegate
import app.performance.NoOpRootSpan
import app.performance.RootSpan
import app.performance.SpanProvider
import app.performance.network.SentryNetworkCallbackBridge
import io.sentry.Sentry

class SpanFactory(
    private val coroutineDelegate: CoroutineDelegate,
    private val sentryNetworkCallbackBridge: SentryNetworkCallbackBridge,
) : SpanProvider {

    override fun currentSpan(): RootSpan = Sentry.getCurrentHub().transaction?.takeIf { it.isSampled == true }?.let {
        SentryRootSpan(transaction = it)
    } ?: NoOpRootSpan
}
