/*
 * Tests CompositeTracker with two bridges, a Firebase sink and an Airbridge tracker, both writing
 * into one recording EventSink. It checks the exact list of what reached the sink. The screen and
 * default params set beforehand must appear in every logged event, and event params override the
 * defaults.
 */
package analytics2

import airbridge.AirbridgeTracker
import analytics.AnalyticsEvent
import analytics.FirebaseAnalyticsSink
import androidx.test.core.app.ApplicationProvider
import user.mapping.BasicUserMapper
import user.mapping.UserPropertiesMapper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * Robolectric supplies the Application context that FirebaseAnalyticsSink is built with.
 */
@RunWith(RobolectricTestRunner::class)
class CompositeTrackerTest {
    /** What the event sink was handed: channels, event, event name, screen and the params. */
    private val logged = mutableListOf<List<Any?>>()
    /**
     * Records every field except ablyOnlyLogParams and timestamp, so the assertion does not depend
     * on the clock.
     */
    private val sink = object : EventSink {
        override fun log(channelMask: Int, actualEvent: String, eventName: String, screenName: String?, analyticsParams: Map<String, Any?>, ablyOnlyLogParams: Map<String, Any>?, timestamp: Long) {
            logged += listOf(channelMask, actualEvent, eventName, screenName, analyticsParams)
        }
    }
    /**
     * Both bridges share one sink, so the order of entries in logged is the order in which the
     * events arrived.
     */
    private val tracker = CompositeTracker(
        ScreenContext(),
        setOf(
            TrackerBridge(sink = FirebaseAnalyticsSink(ApplicationProvider.getApplicationContext(), sink), mappers = UserPropertiesMapper()),
            TrackerBridge(sink = AirbridgeTracker(sink), mappers = BasicUserMapper()),
        ),
    )

    @Test
    fun eachEventReachesOnlyTheTrackersSharingABitOfItsMask() {
        // Set first, so each later event carries screen SIGN_IN; the default params likewise add
        // from=landing.
        tracker.setScreen("SIGN_IN")
        tracker.setDefaultParams(mapOf("from" to "landing"), null)
        tracker.logEvent(AnalyticsEvent.COMPLETE_SIGN_IN, analyticsParams = mapOf("account_type" to "EMAIL", "from" to "sign_in"))
        tracker.dispatchEvent("airbridge.user.signin", 0x20 or 0x10)
        tracker.logActualEvent("VIEW_SIGN_IN", "VIEW", 1 or 4, mapOf("is_success" to true), null)
        // The expected masks are 3, then 0x20 from the 0x30 passed, then 1 from the 5 passed. The
        // event's own from=sign_in replaces the default, and the boolean true is recorded as the
        // string "1".
        assertEquals(
            listOf(
                listOf(3, "COMPLETE_SIGN_IN", "COMPLETE_SIGN_IN", "SIGN_IN", mapOf("screen" to "SIGN_IN", "from" to "sign_in", "account_type" to "EMAIL")),
                listOf(0x20, "airbridge.user.signin", "airbridge.user.signin", "SIGN_IN", mapOf("screen" to "SIGN_IN", "from" to "landing")),
                listOf(1, "VIEW_SIGN_IN", "VIEW", "SIGN_IN", mapOf("screen" to "SIGN_IN", "from" to "landing", "is_success" to "1")),
            ),
            logged,
        )
    }
}
