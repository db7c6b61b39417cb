/*
 * Runs a phone verification screen: it requests a code, keeps the code issued for the requested
 * number, and confirms the entered code with the repository. selectedCode is the shared state.
 * applyCode sets it after a successful request, and from then on it enables verification, makes
 * leaving ask for confirmation, and supplies the public code used when confirming. The model's
 * countdown restarts for each issued code and stops on successful confirmation or when the view
 * model is cleared.
 */
package aglo.sign.viewmodel

import app.base.BaseViewModel
import app.base.ScreenContext
import app.coroutine.launchCatching
import repository.VerificationRepository
import app.resources.StringResources
import app.model.VerificationModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import android.app.Activity
import androidx.activity.result.ActivityResult
import app.masking.PhoneWithCode
import app.support.ResourceProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import event.ActivityEvent
import event.Loading
import event.NavigationAction
import event.NavigationBack
import event.UiEvent
import javax.inject.Inject

@HiltViewModel
public class AgloVerificationViewModel @Inject constructor(
    public val model: VerificationModel,
    private val repository: VerificationRepository,
    screenContext: ScreenContext,
    private val resources: ResourceProvider,
) : BaseViewModel(screenContext) {

    /**
     * Stays null until a code is issued, then pairs the number the code was sent to with its
     * public code.
     */
    private val selectedCode = MutableStateFlow<PhoneWithCode?>(null)

    /**
     * Turns true after the first issued code and stays true, because applyCode only ever assigns a
     * non-null value.
     */
    public val verifyEnabled: Flow<Boolean> =
        selectedCode.map { it != null }

    /**
     * Requests a code for the model's current number. In debug mode the toast shows the returned
     * authCode instead of the generic "code sent" message. Thrown errors go to showVerifyError.
     */
    public fun onClickVerify(debugMode: Boolean) {
        screenContext.launchCatching(
            block = {
                val phone = model.targetPhone()

                val response = repository.getUnifiedAuthenticationCode(phone)
                if (response.success) {
                    sendEvent(
                        if (!debugMode) UiEvent.Toast(messageRes = StringResources.codeSent)
                        else UiEvent.Toast(message = "DebugMode 인증번호 : ${response.authCode}", isLong = false)
                    )
                    // A success response without verificationCode leaves selectedCode unchanged,
                    // so no countdown starts.
                    response.verificationCode?.let { code ->
                        applyCode(phone, code.publicCode, code.remainSeconds)
                    }
                } else {
                    // A failed request opens the account-info activity only when the response
                    // names an already registered member. Otherwise nothing is emitted.
                    response.registeredMember?.let { member ->
                        sendEvent(ActivityEvent(
                            action = "com.meltatec.intent.action.ACCOUNT_INFO",
                            extras = mapOf(
                                "AGLO_ACCOUNT_INFO_PARAMS" to AgloAccountInfoNavigationParams(
                                    member, null, null, null,
                                )
                            ),
                            onResult = { result -> onAccountInfoResult(result) },
                        ))
                    }
                }
            },
            onError = { showVerifyError(it) },
        )
    }

    public fun onClickSend() {
        // Once a code has been issued, leaving needs confirmation in a dialog. Before that, the
        // screen closes at once.
        if (selectedCode.value != null) {
            sendEvent(NavigationAction.ShowDialog(
                messageRes = StringResources.exitDialogMessage,
                leftText = StringResources.exitDialogConfirm,
                rightText = StringResources.dialogDismiss,
                onResult = { confirmed -> onSendCodeResult(confirmed) },
            ))
        } else {
            sendEvent(NavigationBack())
        }
    }

    public fun onClickConfirm() {
        // An already verified model skips the repository call and completes straight away.
        if (model.verified().value) {
            sendEvent(NavigationComplete())
            return
        }

        // Does nothing until a code has been issued.
        val phone = selectedCode.value ?: return
        // The code was requested for another number than the one now entered
        if (phone.phone != model.targetPhone()) {
            // The user may have edited the number after requesting. Confirming the dialog saves
            // the requested number to the model and re-enters onClickConfirm, which then passes
            // this check and verifies.
            sendEvent(NavigationAction.ShowDialog(
                message = resources.getFormattedString(StringResources.phoneMismatchMessage, phone.phone),
                leftText = StringResources.phoneMismatchConfirm,
                rightText = StringResources.dialogDismiss,
                cancelable = false,
                onResult = { confirmed -> onConfirmDialogResult(phone, confirmed) },
            ))
        } else {
            // verified is set only after verifyUnifiedAuthenticationCode returns without throwing.
            // A throw skips the rest of the block, and onConfirmFailure hides the loading
            // indicator instead.
            screenContext.launchCatching(
                block = {
                    sendEvent(Loading.Show(message = StringResources.verifying, cancelable = true))
                    val enteredCode = model.enteredCode()
                    repository.verifyUnifiedAuthenticationCode(phone.publicCode, enteredCode)
                    model.verified().value = true
                    model.stopCountdown()
                    sendEvent(Loading.Hide())
                    sendEvent(UiEvent.Toast(messageRes = StringResources.verificationCompleted))
                    sendEvent(NavigationComplete())
                },
                onError = { onConfirmFailure(it) },
            )
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Stops the countdown when the view model is destroyed.
        model.stopCountdown()
    }

    /**
     * Each newly issued code replaces the previous one. The countdown is cleared and restarted
     * from that code's remainSeconds.
     */
    private fun applyCode(phone: String, publicCode: String, remainSeconds: Int) {
        selectedCode.value = PhoneWithCode(phone, publicCode)
        model.clearCountdown()
        model.startCountdown(remainSeconds)
    }

    /**
     * Only an OK result from the account-info activity closes this screen, with empty result
     * extras.
     */
    private fun onAccountInfoResult(result: ActivityResult?) {
        if (result != null && result.resultCode == Activity.RESULT_OK) {
            sendEvent(NavigationBack(emptyMap()))
        }
    }

    private fun onSendCodeResult(confirmed: Boolean) {
        if (confirmed) {
            sendEvent(NavigationBack())
        }
    }

    /**
     * Declining keeps the mismatched number and code, so nothing is verified.
     */
    private fun onConfirmDialogResult(phone: PhoneWithCode, confirmed: Boolean) {
        if (confirmed) {
            model.savePhone(phone.phone)
            onClickConfirm()
        }
    }

    private fun onConfirmFailure(error: Throwable) {
        sendEvent(Loading.Hide())
        sendEvent(UiEvent.ErrorDialog(
            message = error,
            messageRes = StringResources.confirmFailed,
            onResult = { phone, newPhone -> onPhoneDialogResult(phone, newPhone) }
        ))
    }

    /**
     * Returns true only when the error dialog supplies a new number, which is first stored through
     * updatePhone. A null number returns false.
     */
    private fun onPhoneDialogResult(phone: String, newPhone: String?): Boolean {
        return if (newPhone != null) {
            model.updatePhone(newPhone)
            true
        } else {
            false
        }
    }

    private fun showVerifyError(error: Throwable) {
        sendEvent(UiEvent.ErrorDialog(message = error, messageRes = StringResources.requestCodeFailed))
    }
}
