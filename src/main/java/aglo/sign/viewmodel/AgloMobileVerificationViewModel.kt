/*
 * Runs SMS verification of a phone number as the step before password registration. Requesting a
 * code asks the repository for one, resets the attempt counter, stores the phone and public code
 * in verificationState and restarts the model's countdown; confirmEnabled follows whether that
 * state is set. Confirming first checks the attempt limit, then either verifies the entered code
 * and emits navigation to password registration, or, when the model's target phone differs from
 * the phone the code went to, asks the user and retries after saving the phone. Failures log
 * analytics, hide loading and send error events, with some error codes turned into contact-us
 * dialogs. A missing auth context in saved state sends the screen back at construction.
 */
package aglo.sign.viewmodel

import analytics.AnalyticsEvent
import analytics.AnalyticsParam
import androidx.lifecycle.SavedStateHandle
import auth.AuthContext
import app.base.BaseViewModel
import app.base.ScreenContext
import app.sign.HelpLauncher
import app.coroutine.launchCatching
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import logging.Logger
import app.masking.PhoneWithCode
import event.Loading
import event.NavigationAction
import event.NavigationBack
import event.UiEvent
import app.support.ResourceProvider
import repository.VerificationRepository
import app.resources.StringResources as StringRes
import app.model.VerificationModel
import javax.inject.Inject

@HiltViewModel
class AgloMobileVerificationViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    val verificationModel: VerificationModel,
    private val verificationRepository: VerificationRepository,
    private val goToContactUs: HelpLauncher,
    private val resourceProvider: ResourceProvider,
    screenContext: ScreenContext,
) : BaseViewModel(screenContext) {

    /**
     * Counts verifySmsCode calls since the last code request; onRequestVerification sets it back
     * to 0, and once it reaches 5, confirming only shows a dialog.
     */
    private var attemptCount = 0

    /**
     * Null until a code is issued and again after clearVerificationState; holds the phone the
     * current code was sent to.
     */
    private val verificationState = MutableStateFlow<PhoneWithCode?>(null)
    /**
     * Started eagerly in screenContext so the value stays current without collectors; true exactly
     * while a code is outstanding.
     */
    val confirmEnabled = verificationState.map { it != null }
        .stateIn(screenContext, SharingStarted.Eagerly, false)

    /**
     * Read once at construction; when null, init sends the screen back and onConfirmVerification
     * returns at once.
     */
    private val authContext: AuthContext? = savedStateHandle.get<AuthContext>("auth_context")

    init {
        if (authContext == null) {
            Logger.info("params is null")
            sendEvent(UiEvent.Toast(StringRes.invalidAccessMessage))
            sendEvent(NavigationBack())
        }
    }

    /**
     * With a code outstanding, leaving needs the user's confirmation, and closeOnSuccess navigates
     * back only when the dialog result is true.
     */
    fun onCloseRequested() {
        if (verificationState.value != null) {
            sendEvent(
                NavigationAction.ShowDialog(
                    messageRes = StringRes.closeVerificationMessage,
                    leftText = StringRes.closeVerificationButton,
                    rightText = StringRes.cancel,
                    onResult = ::closeOnSuccess,
                ),
            )
        } else {
            sendEvent(NavigationBack())
        }
    }

    fun onConfirmVerification() {
        if (authContext == null) return

        // For example, after five verification calls since the last request, the sixth tap shows
        // this dialog and reaches no repository call.
        if (attemptCount >= 5) {
            sendEvent(
                NavigationAction.ShowDialog(
                    messageRes = StringRes.tooManyAttemptsMessage,
                    leftText = StringRes.confirm,
                ),
            )
            return
        }

        // Without an issued code there is nothing to verify, so the tap does nothing.
        val currentState = verificationState.value ?: return

        // Exceptions thrown in the block go to onConfirmError, which also hides the loading shown
        // below.
        screenContext.launchCatching(
            block = {
                if (currentState.phone == verificationModel.targetPhone()) {
                    sendEvent(Loading.Show(StringRes.verifyingMessage, true))
                    // Incremented before the call, so a rejected code or a failed request still
                    // uses up an attempt.
                    attemptCount++
                    val response = verificationRepository.verifySmsCode(
                        authContext = authContext,
                        phoneNumber = currentState.phone,
                        code = verificationModel.enteredCode(),
                    )
                    sendEvent(Loading.Hide())
                    tracker.logEvent(
                        AnalyticsEvent.CLICK_CONFIRM_VERIFICATION,
                        analyticsParams = mapOf(AnalyticsParam.IS_SUCCESS.key to true),
                    )

                    // The repository response goes on to the next screen as the registered member.
                    sendEvent(
                        SignNavigation.ToRegisterPassword(
                            authContext = authContext,
                            verificationPhone = currentState.phone,
                            registeredMember = response,
                        ),
                    )
                    // Cleared only after the navigation event is sent; a failure above skips this
                    // reset.
                    verificationModel.reset()
                } else {
                    // showDialog suspends until the user answers; true means continuing with the
                    // phone the code was sent to.
                    val shouldRegistration =
                        screenContext.showDialog(
                            NavigationAction.ShowDialog(
                                message = resourceProvider.getFormattedString(
                                    id = StringRes.phoneChangedMessage,
                                    currentState.phone,
                                ),
                                leftText = StringRes.continueVerification,
                                rightText = StringRes.cancel,
                            ),
                        )
                    if (shouldRegistration) {
                        verificationModel.savePhone(currentState.phone)
                        // Re-enters the whole flow, so the attempt limit and phone comparison are
                        // checked again in a new launch.
                        onConfirmVerification()
                    }
                }
            },
            onError = ::onConfirmError,
        )
    }

    private fun onConfirmError(error: Throwable) {
        // Logs the same event as success, with IS_SUCCESS set to false.
        tracker.logEvent(
            AnalyticsEvent.CLICK_CONFIRM_VERIFICATION,
            analyticsParams = mapOf(AnalyticsParam.IS_SUCCESS.key to false),
        )
        // Hides the loading that may have been shown before verifySmsCode failed.
        sendEvent(Loading.Hide())

        sendEvent(
            UiEvent.Error(
                throwable = error,
                messageRes = StringRes.confirmErrorTitle,
                errorHandler = ::matchesErrorCode,
            ),
        )
    }

    /**
     * Ignores errorMessage and decides only by error code through handleError.
     */
    private fun matchesErrorCode(errorCode: String?, errorMessage: String?) =
        handleError(errorCode)

    /**
     * The map parameter is passed straight to the tracker as analytics params.
     */
    fun onRequestVerification(debugMode: Boolean = false, mapOf: Map<String, String>? = null) {
        tracker.logEvent(AnalyticsEvent.CLICK_REQUEST_VERIFICATION, analyticsParams = mapOf)
        screenContext.launchCatching(
            block = {
                val phone = verificationModel.targetPhone()
                val issuedCode =
                    verificationRepository.getVerificationIssuedCode(phoneNumber = phone)
                attemptCount = 0
                sendEvent(
                    if (debugMode) {
                        // In debug mode the toast shows the issued authCode directly instead of
                        // the generic sent message.
                        UiEvent.Toast(null, "DebugMode 인증번호 : ${issuedCode.authCode}", false)
                    } else {
                        UiEvent.Toast(StringRes.codeSentMessage)
                    },
                )
                showVerificationCode(
                    phone = phone,
                    publicCode = issuedCode.publicCode,
                    remainSeconds = issuedCode.remainSeconds,
                )
            },
            onError = ::onRequestError,
        )
    }

    private fun onRequestError(error: Throwable) {
        sendEvent(
            UiEvent.Error(
                throwable = error,
                messageRes = StringRes.requestErrorTitle,
            ),
        )
    }

    /**
     * Setting the state enables confirm; the previously entered code is cleared and the countdown
     * restarts from the server's remaining seconds.
     */
    private fun showVerificationCode(phone: String, publicCode: String, remainSeconds: Int) {
        verificationState.value = PhoneWithCode(
            phone = phone,
            publicCode = publicCode,
        )
        verificationModel.clearCode()
        verificationModel.startCountdown(remainSeconds)
    }

    /**
     * Disables confirm and lets onCloseRequested navigate back without asking.
     */
    fun clearVerificationState() {
        verificationState.value = null
    }

    private fun closeOnSuccess(result: Boolean) {
        if (result) {
            sendEvent(NavigationBack())
        }
    }

    /**
     * Shows a contact-us dialog for known error codes; returns true when the error was handled here.
     */
    private fun handleError(errorCode: String?): Boolean {
        // Codes 13, 19 and 21 each launch a dialog in a separate coroutine and return true at
        // once, before the user answers; any other code, including null, returns false.
        return when (errorCode?.toInt()) {
            13 -> {
                screenContext.launch {
                    val result = screenContext.showDialog(
                        NavigationAction.ShowDialog(
                            message = resourceProvider.getString(StringRes.verificationUnavailableMessage),
                            leftText = StringRes.contactUs,
                            rightText = StringRes.cancel,
                        ),
                    )
                    // The FAQ opens only when the dialog result is true.
                    if (result) {
                        goToContactUs.openFaq()
                    }
                }

                return true
            }

            // Shares the request-limit message with 21.
            19 -> {
                screenContext.launch {
                    val result = screenContext.showDialog(
                        NavigationAction.ShowDialog(
                            message = resourceProvider.getString(StringRes.requestLimitMessage),
                            leftText = StringRes.contactUs,
                            rightText = StringRes.cancel,
                        ),
                    )
                    if (result) {
                        goToContactUs.openFaq()
                    }
                }
                return true
            }

            21 -> {
                screenContext.launch {
                    val result = screenContext.showDialog(
                        NavigationAction.ShowDialog(
                            message = resourceProvider.getString(StringRes.requestLimitMessage),
                            leftText = StringRes.contactUs,
                            rightText = StringRes.cancel,
                        ),
                    )
                    if (result) {
                        goToContactUs.openFaq()
                    }
                }
                return true
            }

            else -> return false
        }
    }
}
