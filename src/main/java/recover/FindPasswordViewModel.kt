/*
 * Drives a password-recovery screen in three steps: request a code with an email and mobile
 * number, confirm that code, then set a new password. Each input has a `SignInFieldState` flow
 * that its change handler rewrites after validating. `onClickRequestVerification` starts a
 * countdown that fills `verificationMutable`. `onClickConfirm` needs that value and stores the
 * returned code in `verificationCodeMutable`. `onClickChangePassword` then sends that code as the
 * access code, so the three clicks must happen in that order.
 */
package recover

import app.base.BaseViewModel
import app.base.ScreenContext
import model.RecoveryResult
import app.coroutine.launchCatching
import repository.AccountRecoveryRepository
import repository.VerificationRepository
import form.SignInFieldState
import app.resources.StringResources
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import app.phone.isValidPhoneNumber
import app.support.ResourceProvider
import com.meltatec.util.exception.ResponseKnownException
import analytics.AnalyticsEvent
import analytics.AnalyticsParam
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import event.UiEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class FindPasswordViewModel @Inject constructor(
    private val accountRecoveryRepository: AccountRecoveryRepository,
    private val resourceProvider: ResourceProvider,
    private val verificationRepository: VerificationRepository,
    screenContext: ScreenContext
) : BaseViewModel(screenContext) {

    /**
     * Holds the single running countdown so that a new request can cancel the previous one before
     * starting another.
     */
    private var timerJob: Job? = null

    private val emailMutable = MutableStateFlow(SignInFieldState())
    val emailFlow = emailMutable.asStateFlow()

    private val newPasswordMutable = MutableStateFlow(SignInFieldState())
    val newPasswordFlow = newPasswordMutable.asStateFlow()

    private val errorMessageMutable = MutableStateFlow("")
    val errorMessageFlow = errorMessageMutable.asStateFlow()

    private val confirmPasswordMutable = MutableStateFlow(SignInFieldState())
    val confirmPasswordFlow = confirmPasswordMutable.asStateFlow()
    /**
     * Stays null until the countdown's first tick. While it is null, `onClickConfirm` does
     * nothing.
     */
    private val verificationMutable = MutableStateFlow<RecoveryResult?>(null)

   /**
    * Emits the seconds left, or 0 when no request has been made. It is shared eagerly, so it holds
    * a value even before the UI collects it.
    */
   val remainingSecondsFlow = verificationMutable
        .map { it?.seconds ?: 0 }
        .stateIn(screenContext, SharingStarted.Eagerly, 0)

    private val verificationSentMutable = MutableStateFlow(false)
    val verificationSentFlow = verificationSentMutable.asStateFlow()

    private val verificationCodeMutable = MutableStateFlow("")
    val verificationCodeFlow = verificationCodeMutable.asStateFlow()

    private val passwordMutable = MutableStateFlow<SignInFieldState>(SignInFieldState())
    val passwordFlow = passwordMutable.asStateFlow()

    private val reEnterPasswordMutable = MutableStateFlow<SignInFieldState>(SignInFieldState())
    val reEnterPasswordFlow = reEnterPasswordMutable.asStateFlow()

    private val passwordChangedMutable = MutableStateFlow(false)
    val passwordChangedFlow = passwordChangedMutable.asStateFlow()

    /**
     * Validates the second recovery field as a mobile phone number, not as a password. Its text is
     * later sent as `mobile` in `onClickRequestVerification`.
     */
    fun onNewPasswordChanged(newPassword: String) {
        // Clears any server error from an earlier request as soon as the user edits the field.
        errorMessageMutable.value = ""
        val errorMessage = when {
            newPassword.isEmpty() -> resourceProvider.getString(StringResources.NEW_PASSWORD_EMPTY)
            !newPassword.isValidPhoneNumber(
                mobile = true,
                landline = false
            ) -> resourceProvider.getString(StringResources.NEW_PASSWORD_INVALID)

            else -> ""
        }
        newPasswordMutable.value = newPasswordMutable.value.copy(
            text = newPassword,
            isTouched = true,
            isValid = errorMessage.isEmpty(),
            message = errorMessage
        )
    }

    /**
     * The password is checked twice here even though the field handlers already validate it,
     * because the button can be pressed before both fields have been touched.
     */
    fun onClickChangePassword() {
        screenContext.launchCatching(
            block = {
                val password = reEnterPasswordFlow.value.text
                if (!verificationRepository.isPasswordValid(password) || password != passwordFlow.value.text) {
                    // A toast is sent in place of an error event, and the reset is skipped. An
                    // invalid password and a mismatch both produce this same message.
                    sendEvent(UiEvent.Toast(StringResources.PASSWORD_MISMATCH))
                    return@launchCatching
                }
                accountRecoveryRepository.resetPassword(
                    accessCode = verificationCodeFlow.value,
                    newPassword = password
                )
                tracker.logEvent(
                    event = AnalyticsEvent.CLICK_REGISTER_PASSWORD,
                    analyticsParams = mapOf(AnalyticsParam.IS_SUCCESS.key to true)
                )
                passwordChangedMutable.value = true
            },
            onError = {
                handleChangePasswordFailure(it)
            }
        )
    }

    /**
     * Does nothing until the countdown has written `verificationMutable`, so confirming is only
     * possible after a successful request.
     */
    fun onClickConfirm() {
        verificationMutable.value?.let { verification ->
            screenContext.launchCatching(
                block = {
                    try {
                        val response = accountRecoveryRepository.validatePasswordAuth(
                            publicCode = verification.code,
                            authCode = confirmPasswordFlow.value.text
                        )
                        tracker.logEvent(
                            event = AnalyticsEvent.CLICK_CONFIRM_VERIFICATION,
                            analyticsParams = mapOf(
                                AnalyticsParam.IS_SUCCESS.key to true,
                                AnalyticsParam.FROM.key to "PASSWORD"
                            )
                        )
                        verificationCodeMutable.value = response.code
                    } catch (error: ResponseKnownException) {
                        confirmPasswordMutable.value = confirmPasswordMutable.value.copy(
                            isValid = false,
                            message = error.detail?.message
                        )
                    }
                },
                onError = {
                    handleConfirmVerificationFailure(it)
                }
            )
        }
    }


    /**
     * Analytics is logged before the network call, so every click is counted whether or not the
     * request succeeds.
     */
    fun onClickRequestVerification() {
        screenContext.launchCatching(
            block = {
                try {
                    tracker.logEvent(
                        event = AnalyticsEvent.CLICK_REQUEST_VERIFICATION,
                        analyticsParams = mapOf(
                            AnalyticsParam.FROM.key to "PASSWORD"
                        )
                    )
                    val email = emailFlow.value.text
                    val phoneNumber = newPasswordFlow.value.text
                    val verification = accountRecoveryRepository.recoverPassword(
                        email = email,
                        mobile = phoneNumber
                    )
                    // The countdown starts before the "sent" toast and flag. As a result,
                    // `verificationMutable` becomes non-null almost at once, which enables
                    // `onClickConfirm`.
                    startTimer(verification)
                    sendEvent(UiEvent.Toast(StringResources.VERIFICATION_SENT))
                    verificationSentMutable.value = true
                } catch (error: ResponseKnownException) {
                    // Known server errors are shown in `errorMessageFlow` instead of as an error
                    // event. A missing detail message becomes an empty string.
                    errorMessageMutable.value = error.detail?.message.orEmpty()
                }
            },
            onError = {
                handleRequestVerificationFailure(it)
            }
        )
    }

    fun onReEnterPasswordChanged(newConfirm: String) {
        val password = passwordFlow.value.text
        // Passes the first password on only if that field was touched. If it was not, the first
        // password is neither validated nor marked touched, and the re-entered text is compared
        // against null. For example, typing "abc" with an untouched first field shows the mismatch
        // message.
        val confirm =
            if (passwordFlow.value.isTouched == true) {
                password
            } else null
        validateAndUpdateFields(password = confirm, rePassword = newConfirm)
    }

    fun onConfirmPasswordChanged(newConfirm: String) {
        confirmPasswordMutable.value = confirmPasswordMutable.value.copy(
            text = newConfirm,
            isTouched = true,
            isValid = if (newConfirm.isBlank()) null else true,
            message = null
        )
    }

    fun onPasswordInputChanged(newPassword: String) {
        val rePassword = reEnterPasswordFlow.value.text
        // The re-entered field is re-checked against the new password only after the user has
        // touched it. This avoids showing a mismatch before the second field is used.
        val confirm = if (reEnterPasswordMutable.value.isTouched == true) {
            rePassword
        } else null
        validateAndUpdateFields(newPassword, confirm)
    }

    private fun startTimer(session: RecoveryResult) {
        // Cancels the old countdown so that two jobs never write `verificationMutable` at the same
        // time.
        timerJob?.cancel()
        timerJob = screenContext.launch {
            // The end time is fixed once, and each tick derives the remaining time from the clock,
            // so delays in `delay` do not add up. For example, with 180 seconds, the first tick
            // emits 179 or 180 (integer division of about 180000 ms), and the loop runs 180 times.
            val endTime =
                System.currentTimeMillis() + session.seconds * 1000

            repeat(session.seconds) {
                verificationMutable.value = session.copy(
                    seconds = ((endTime - System.currentTimeMillis()) / 1000).toInt()
                )
                delay(1000)
            }
        }
    }

    fun onEmailChanged(newEmail: String) {
        errorMessageMutable.value = ""
        val errorMessage = when {
            newEmail.isEmpty() -> resourceProvider.getString(StringResources.EMAIL_EMPTY)
            !verificationRepository.isEmailValid(email = newEmail) ->
                resourceProvider.getString(StringResources.EMAIL_INVALID)

            else -> null
        }
    // A null message means the email is valid. Unlike the other handlers, the whole state is
    // replaced rather than copied.
    val isValid = errorMessage.isNullOrBlank()

        emailMutable.value = SignInFieldState(
        text = newEmail,
        isTouched = true,
        isValid = isValid,
        message = errorMessage
        )
    }

    /**
     * Reached only through `onError` of `onClickChangePassword`. It logs a failed registration,
     * mirroring the success log in the main block.
     */
    private fun handleChangePasswordFailure(error: Throwable) {
        tracker.logEvent(
            event = AnalyticsEvent.CLICK_REGISTER_PASSWORD,
            analyticsParams = mapOf(AnalyticsParam.IS_SUCCESS.key to false)
        )
        sendEvent(UiEvent.Error(error, messageRes = StringResources.PASSWORD_CHANGE_FAILED))
    }

    private fun handleConfirmVerificationFailure(error: Throwable) {
        tracker.logEvent(
            event = AnalyticsEvent.CLICK_CONFIRM_VERIFICATION,
            analyticsParams = mapOf(
                AnalyticsParam.IS_SUCCESS.key to false,
                AnalyticsParam.FROM.key to "PASSWORD"
            )
        )
        sendEvent(UiEvent.Error(error, messageRes = StringResources.CONFIRM_FAILED))
    }

    /**
     * Unlike the other failure handlers, this one logs no analytics, because the request click was
     * already logged before the call.
     */
    private fun handleRequestVerificationFailure(error: Throwable) {
        sendEvent(UiEvent.Error(error, messageRes = StringResources.REQUEST_FAILED))
    }

    /**
     * @param password - 첫 번째 비밀번호
     * @param rePassword - 재확인 비밀번호
     */
    private fun validateAndUpdateFields(password: String?, rePassword: String?) {

        // A null `password` means the first field is left unchanged and is not marked touched.
        password?.let {
            val errorMessage = when {
                it.isEmpty() ->
                    resourceProvider.getString(StringResources.PASSWORD_EMPTY)

                !verificationRepository.isPasswordValid(it) ->
                    resourceProvider.getString(StringResources.PASSWORD_INVALID)

                else -> null
            }

            val isValid = errorMessage.isNullOrBlank()

            passwordMutable.value =
                passwordMutable.value.copy(
                    text = it,
                    isTouched = true,
                    isValid = isValid,
                    message = errorMessage
                )
        }

        rePassword?.let {
            // Comparison is exact. When `password` is null, any non-null re-entry counts as a
            // mismatch.
            val mismatchMessage = when {
                it == password -> null

                else -> resourceProvider.getString(StringResources.CONFIRM_PASSWORD_MISMATCH)
            }

            // Empty re-entry gives `isValid` null, but the mismatch message is still set whenever
            // the first password is not empty.
            reEnterPasswordMutable.value =
                reEnterPasswordMutable.value.copy(
                    text = it,
                    isTouched = true,
                    isValid = if (it.isEmpty()) null else mismatchMessage.isNullOrBlank(),
                    message = mismatchMessage
                )
        }
    }

}
