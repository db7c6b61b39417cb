/*
 * Base for a single analytics destination. Callers go through track or dispatch, which replace
 * null parameter maps with empty ones, normalize every value, and hand the result to the
 * subclass's sendEvent. Subclasses declare which channel bits they serve and how a user is
 * applied.
 */
package analytics2

import app.user.AppUser
import tracking.TrackingEvent

abstract class AbstractTracker<User : AppUser>
{
    abstract val channelMask: Int

    abstract suspend fun applyUser(user: User)

    protected abstract fun sendEvent(actualEvent: String, eventName: String?, analyticsParams: Map<String, Any?>, ablyOnlyLogParams: Map<String, Any?>,
                                     channelMask: Int)

    // Booleans are sent as "1" / "0".
    protected open fun normalizeValue(value: Any?): Any? {
        return when (value) {
            is Boolean -> if (value) "1" else "0"
            else -> value
        }
    }

    /** Hands the event to [delegate] under the channels of [channelMask] that this tracker handles. */
    protected fun logTo(delegate: EventSink?, actualEvent: String, eventName: String?, analyticsParams: Map<String, Any?>, channelMask: Int) =
        delegate?.log(channelMask and this.channelMask, actualEvent, eventName ?: actualEvent, analyticsParams[TrackingEvent.Key.SCREEN.key]?.toString(), analyticsParams)

    /**
     * Returns a new map with the same keys; e.g. {"new": true} becomes {"new": "1"}.
     */
    private fun convertValues(map: Map<String, Any?>): Map<String, Any?> =
            map.mapValues { normalizeValue(it.value) }

    /**
     * The channel mask reaches sendEvent unchanged, not narrowed to this tracker's own bits.
     */
    fun dispatch(actualEvent: String, eventName: String?, analyticsParams: Map<String, Any?>?, ablyOnlyLogParams: Map<String, Any?>?, channelMask: Int) {
        val convertedAnalyticsParams = analyticsParams?.let { convertValues(it) } ?: mapOf()
        val convertedAblyOnlyLogParams = ablyOnlyLogParams?.let { convertValues(it) } ?: mapOf()
        sendEvent(actualEvent, eventName, convertedAnalyticsParams, convertedAblyOnlyLogParams, channelMask)

    }

    /**
     * Uses the event string as both the actual event and its name.
     */
    fun track(event: String, analyticsParams: Map<String, Any?>?, ablyOnlyLogParams: Map<String, Any?>?, channelMask: Int) {
        dispatch(event, event, analyticsParams, ablyOnlyLogParams, channelMask)
    }
}
