package logging.analytics

import analytics2.EventSink
import logging.Logger

/** The event sink: every tracked event, with the channels it went to, in the app's log. */
class EventLogSink : EventSink {
    override fun log(
        channelMask: Int,
        actualEvent: String,
        eventName: String,
        screenName: String?,
        analyticsParams: Map<String, Any?>,
        ablyOnlyLogParams: Map<String, Any>?,
        timestamp: Long,
    ) = Logger.info("event $actualEvent ($eventName) channels=$channelMask screen=$screenName $analyticsParams")
}
