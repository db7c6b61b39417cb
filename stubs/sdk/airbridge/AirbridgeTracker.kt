// Stand-in for the attribution tracker over Airbridge's SDK, which is not served: it sends nothing
// to Airbridge; it hands each event of its channel (airbridge, 0x20) to the event sink and keeps the
// user it was given. The install's deferred deep link is the `airbridge.deferredLink` setting (the
// start command's property), as no Airbridge server tells it here.
package airbridge

import analytics.basic.BasicAnalyticsUser
import analytics2.AbstractTracker
import analytics2.EventSink

class AirbridgeTracker(private val delegate: EventSink?) : AbstractTracker<BasicAnalyticsUser>() {
    override val channelMask = 0x20

    var user: BasicAnalyticsUser? = null
        private set

    override suspend fun applyUser(user: BasicAnalyticsUser) {
        this.user = user
    }

    override fun sendEvent(actualEvent: String, eventName: String?, analyticsParams: Map<String, Any?>, ablyOnlyLogParams: Map<String, Any?>, channelMask: Int) {
        logTo(delegate, actualEvent, eventName, analyticsParams, channelMask)
    }

    suspend fun getDeferredDeepLink(): String? = deferredDeepLink

    companion object {
        var deferredDeepLink: String? = System.getProperty("airbridge.deferredLink")?.takeIf { it.isNotEmpty() }
    }
}
