package app.performance.network

import javax.inject.Inject

/** The network's link to Sentry's spans, which SpanFactory is given; nothing passes through it yet. */
class SentryNetworkCallbackBridge @Inject constructor()
