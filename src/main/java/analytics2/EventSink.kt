/*
 * Receives a finished event; screen name, Ably-only params and a current-time timestamp are
 * optional.
 */
package analytics2

interface EventSink {
    fun log(
            channelMask: Int,
            actualEvent: String,
            eventName: String,
            screenName: String? = null,
            analyticsParams: Map<String, Any?>,
            ablyOnlyLogParams: Map<String, Any>? = null,
            timestamp: Long = System.currentTimeMillis()
    )
}
