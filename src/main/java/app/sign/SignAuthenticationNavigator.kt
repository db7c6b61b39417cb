/*
 * Handles a request to reveal an account ID. The click is logged first, with IS_SUCCESS true only
 * when a latest order number exists. With no order, a dialog offers to open the FAQ. Otherwise an
 * authentication activity starts and its result is reported through the onComplete or onTimeout
 * callbacks.
 */
package app.sign

import analytics.AnalyticsEvent
import analytics.AnalyticsParam
import auth.AuthContext
import event.ActivityEvent
import event.NavigationAction
import kotlinx.coroutines.launch
import app.base.ScreenContext
import app.resources.StringResources
import javax.inject.Inject

class SignAuthenticationNavigator @Inject constructor(
    private val goToContactUs: HelpLauncher,
    private val screenContext: ScreenContext,
) {
    fun authenticate(
        authContext: AuthContext,
        latestOrderSno: Long?,
        onComplete: (email: String) -> Unit,
        onTimeout: () -> Unit,
    ) {
        val isOrderEmpty = latestOrderSno == null
        screenContext.tracker.logEvent(
            event = AnalyticsEvent.CLICK_REVEAL_ID,
            analyticsParams = mapOf(
                AnalyticsParam.IS_SUCCESS.key to !isOrderEmpty,
            )
        )
        if (isOrderEmpty) {
            // showDialog suspends, so it runs in a coroutine launched on screenContext. openFaq
            // runs only when the dialog returns true and is logged with position DIALOG.
            screenContext.launch {
                if (
                    screenContext.showDialog(
                        NavigationAction.ShowDialog(
                            titleRes = StringResources.titleRes,
                            messageRes = StringResources.subtitleRes,
                            leftText = StringResources.buttonRes,
                        )
                    )
                ) {
                    goToContactUs.openFaq(
                        logging = mapOf(
                            AnalyticsParam.POSITION.key to "DIALOG"
                        )
                    )
                }
            }
        } else {
            // latestOrderSno is non-null in this branch and is passed as an extra together with
            // the auth context.
            screenContext.emit(
                ActivityEvent(
                    action = "com.example.intent.action.AUTHENTICATION",
                    extras = mapOf(
                        "latest_order_sno" to latestOrderSno,
                        "auth_context" to authContext
                    ),
                    onResult = { result ->
                        result?.data
                            ?.extras
                            .let { extra ->
                                val isFinish = extra?.getBoolean(
                                    "authentication_finish"
                                ) == true
                                val email = extra?.getString(
                                    "authentication_result_email"
                                )
                                // The finish flag wins: when it is true, onTimeout fires even if
                                // an email is present. A null result or missing extras makes
                                // isFinish false and email null, so no callback runs.
                                when {
                                    isFinish -> onTimeout()
                                    email != null -> onComplete(email)
                                }
                            }
                    }
                )
            )
        }
    }
}
