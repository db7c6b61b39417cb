/*
 * Opens the FAQ page. It logs a click event with the caller's parameters, then emits an activity
 * event whose url extra points at the help inquiry tab.
 */
package app.sign

import analytics.AnalyticsEvent
import event.ActivityEvent
import app.base.ScreenContext
import javax.inject.Inject

class HelpLauncher @Inject constructor(
    private val screenContext: ScreenContext,
) {
    fun openFaq(logging: Map<String, Any> = emptyMap()) {
        screenContext.tracker.logEvent(
            event = AnalyticsEvent.CLICK_FAQ,
            analyticsParams = logging
        )
        screenContext.emit(
            ActivityEvent(
                action = "com.example.intent.action.WEB",
                extras = mapOf(
                    "url" to "help?tab=INQUIRY"
                )
            )
        )
    }
}
