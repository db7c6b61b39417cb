/*
 * Fans one analytics event out to every tracker whose channel bits overlap the requested mask,
 * after merging in the current screen name and screen default parameters from the shared
 * ScreenContext. setScreen and setDefaultParams update that context, and setUser passes a user
 * entity to every bridge for mapping.
 */
package analytics2

import analytics.AnalyticsEvent
import analytics.AnalyticsParam

class CompositeTracker(
        private val analyticsContext: ScreenContext,
        private val analyticsTrackerSet: Set<TrackerBridge<*, *, *>>
) {
    private companion object {
        /**
         * Bitwise overlap test; e.g. a tracker with mask 8 and a request mask of 23 gives 8 and 23
         * = 0, so that tracker is skipped.
         */
        private fun isNotInChannels(e: AbstractTracker<*>, channelMask: Int): Boolean =
                e.channelMask and (channelMask) == 0
    }

    /**
     * Unlike dispatchEvent, keeps a separate event name and calls dispatch rather than track.
     */
    fun logActualEvent(actualEvent: String, eventName: String?, channelMask: Int, analyticsParams: Map<String, Any>?,
                       ablyOnlyLogParams: Map<String, Any>?) {
        val params = analyticsContext.params
        // Merge order sets precedence: screen name first, then screen defaults, then caller
        // params, so a later map overwrites an earlier key, including the screen entry.
        val mergedParams = mutableMapOf<String, Any?>(AnalyticsParam.SCREEN.pair(analyticsContext.screenName)).apply {
            if (params?.analyticsParams != null) this.putAll(params.analyticsParams)
            if (analyticsParams != null) this.putAll(analyticsParams)
        }

        // Ably-only parameters get no screen entry, but caller values still override screen
        // defaults.
        val ablyOnlyParams = mutableMapOf<String, Any>().apply {
            if (params?.ablyOnlyLogParams != null) this.putAll(params.ablyOnlyLogParams)
            if (ablyOnlyLogParams != null) this.putAll(ablyOnlyLogParams)
        }

        analyticsTrackerSet.forEach { bridge ->
            if (!isNotInChannels(bridge.tracker, channelMask)) {
                bridge.tracker.dispatch(actualEvent, eventName, mergedParams, ablyOnlyParams, channelMask)
            }
        }
    }

    // 23: firebase, facebook, amplitude and ablylog
    fun logEvent(event: AnalyticsEvent, channelMask: Int = 23, analyticsParams: Map<String, Any>? = null,
                 ablyOnlyLogParams: Map<String, Any>? = null) {
        this.dispatchEvent(event.name, channelMask, analyticsParams, ablyOnlyLogParams)
    }

    fun dispatchEvent(event: String, channelMask: Int = 23, analyticsParams: Map<String, Any?>? = null,
                      ablyOnlyLogParams: Map<String, Any>? = null) {
        val params = analyticsContext.params
        val mergedParams = mutableMapOf<String, Any?>(AnalyticsParam.SCREEN.pair(analyticsContext.screenName)).apply {
            if (params?.analyticsParams != null) this.putAll(params.analyticsParams)
            if (analyticsParams != null) this.putAll(analyticsParams)
        }

        val ablyOnlyParams = mutableMapOf<String, Any>().apply {
            if (params?.ablyOnlyLogParams != null) this.putAll(params.ablyOnlyLogParams)
            if (ablyOnlyLogParams != null) this.putAll(ablyOnlyLogParams)
        }

        analyticsTrackerSet.forEach { bridge ->
            // Only trackers sharing at least one channel with the mask receive the event.
            if (!isNotInChannels(bridge.tracker, channelMask)) {
                bridge.tracker.track(event, mergedParams, ablyOnlyParams, channelMask)
            }
        }
    }

    fun setScreen(screenName: String) {
        analyticsContext.enter(this, screenName)
    }

    fun setDefaultParams(analyticsParams: Map<String, Any>?, ablyOnlyLogParams: Map<String, Any>?) {
        analyticsContext.setDefaultParams(this, analyticsParams, ablyOnlyLogParams)
    }

    /**
     * Bridges are awaited one after another in set order, and each maps the entity itself before
     * applying it to its tracker.
     */
    suspend fun <T> setUser(appUserEntity: T) {
        analyticsTrackerSet.forEach { bridge ->
            (bridge as TrackerBridge<T, *, *>).setUser(appUserEntity)
        }
    }
}
