/*
 * Turns each event that reaches this tracker into a CacheLogging entry and hands it to
 * NavigationHandler.log, which stores it in the background. The user set by applyUser is read only
 * when an event is sent, so events sent before applyUser carry no user_id or is_anonymous.
 */
package logging.analytics

import analytics.basic.BasicAnalyticsUser
import analytics2.AbstractTracker
import logging.CacheLogging
import logging.NavigationHandler

/** The in-app log's channel (ablylog, 0x10): each event goes into the log buffer with the signed-in user. */
class LoggingEventTracker(private val navigationHandler: NavigationHandler) : AbstractTracker<BasicAnalyticsUser>() {
    override val channelMask = 0x10

    private var user: BasicAnalyticsUser? = null

    override suspend fun applyUser(user: BasicAnalyticsUser) {
        this.user = user
    }

    /**
     * The "event" and "event_name" keys are added after analyticsParams, so they replace params of
     * the same name, and a null eventName is dropped by withoutNulls.
     */
    override fun sendEvent(actualEvent: String, eventName: String?, analyticsParams: Map<String, Any?>, ablyOnlyLogParams: Map<String, Any?>, channelMask: Int) {
        navigationHandler.log(
            CacheLogging(
                common = mapOf("user_id" to user?.id, "is_anonymous" to user?.isAnonymous).withoutNulls(),
                analytics = (analyticsParams + mapOf("event" to actualEvent, "event_name" to eventName)).withoutNulls(),
                appOnlyLog = ablyOnlyLogParams.withoutNulls(),
            )
        )
    }

    /**
     * The cast holds because filterValues has removed every null value.
     */
    @Suppress("UNCHECKED_CAST")
    private fun Map<String, Any?>.withoutNulls(): Map<String, Any> = filterValues { it != null } as Map<String, Any>
}
