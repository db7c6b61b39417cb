/*
 * Entry-screen view model offering email sign-in and email sign-up. Each click logs an analytics
 * event and dispatches an activity event with a result callback, and an OK result navigates this
 * screen back. The onboarding id is read once from SignOnboardRepository at construction.
 */
package aglo.sign.viewmodel

import analytics.AnalyticsEvent
import android.app.Activity
import androidx.activity.result.ActivityResult
import auth.AuthContext
import app.base.BaseViewModel
import app.base.ScreenContext
import dagger.hilt.android.lifecycle.HiltViewModel
import event.ActivityEvent
import event.NavigationBack
import repository.SignOnboardRepository
import javax.inject.Inject

@HiltViewModel
class SignEntryViewModel @Inject constructor(
  signOnboardRepository: SignOnboardRepository,
  screenContext: ScreenContext,
) : BaseViewModel(screenContext) {

    private val signOnboardingId: String? = signOnboardRepository.getNudgingText()

    fun getSignOnboardingId() = signOnboardingId

    fun onClickSignInByEmail() {
        screenContext.analyticsTracker.logEvent(event = AnalyticsEvent.CLICK_SIGN_IN_BY_EMAIL)
        dispatch(ActivityEvent(action = "com.meltatec.intent.action.SIGN_IN", onResult = { onSignInResult(it) }))
    }

    fun onClickSignUpByEmail() {
        screenContext.analyticsTracker.logEvent(event = AnalyticsEvent.CLICK_SIGN_UP_BY_EMAIL)
        // Passes EmailVerification params and the SIGN_UP auth context, under the params key that
        // SignVerificationViewModel reads from its saved state.
        dispatch(
            ActivityEvent(
                action = "com.meltatec.intent.action.SIGN_VERIFICATION",
                extras = mapOf(
                    "AGLO_SIGN_VERIFICATION_PARAMS" to SignVerificationParams.EmailVerification,
                    "auth_context" to AuthContext.SIGN_UP,
                ),
                onResult = { onSignUpResult(it) },
            ),
        )
    }

    /**
     * A null result or any code other than RESULT_OK leaves the entry screen open; onSignUpResult
     * follows the same rule.
     */
    private fun onSignInResult(result: ActivityResult?) {
        if (result?.resultCode == Activity.RESULT_OK) {
            dispatch(NavigationBack(emptyMap()))
        }
    }

    private fun onSignUpResult(result: ActivityResult?) {
        if (result?.resultCode == Activity.RESULT_OK) {
            dispatch(NavigationBack(emptyMap()))
        }
    }
}
