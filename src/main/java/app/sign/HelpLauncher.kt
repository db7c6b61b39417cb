package app.sign

import analytics.AnalyticsEvent
import event.ActivityEvent
import screen.ScreenContext

internal class HelpLauncher(
    private val screenContext: ScreenContext,
) {
    /**
     * The click is logged before the web screen is requested; callers add context through logging.
     */
    fun openFaq(logging: Map<String, Any> = emptyMap()) {
        screenContext.tracker.logEvent(
            event = AnalyticsEvent.CLICK_FAQ,
            logging = logging
        )
        screenContext.emit(
            ActivityEvent(
                action = "com.example.intent.action.WEB",
                extra = mapOf(
                    "url" to "help?tab=INQUIRY"
                )
            )
        )
    }
}
