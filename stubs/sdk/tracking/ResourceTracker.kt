// Stand-in for the product-analytics tracker (the amplitude channel, 4); the code names no SDK behind
// it, so it sends nothing out, and the context, resources and opt-out flag it is built with go unused.
// It hands each event of its channel to the event sink and keeps the user it was given.
package tracking

import analytics.AnalyticsUser
import analytics2.AbstractTracker
import analytics2.EventSink
import android.content.Context
import app.support.ResourceProvider

class ResourceTracker(
    context: Context,
    private val delegate: EventSink?,
    resourceProvider: ResourceProvider,
    optOut: Boolean,
) : AbstractTracker<AnalyticsUser>() {
    override val channelMask = 4

    var user: AnalyticsUser? = null
        private set

    override suspend fun applyUser(user: AnalyticsUser) {
        this.user = user
    }

    override fun sendEvent(actualEvent: String, eventName: String?, analyticsParams: Map<String, Any?>, ablyOnlyLogParams: Map<String, Any?>, channelMask: Int) {
        logTo(delegate, actualEvent, eventName, analyticsParams, channelMask)
    }
}
