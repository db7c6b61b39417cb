/*
 * Drives a screen where a registered member sets a password. It reads navigation params from the
 * saved state, exposes the member's email as a state flow, and submits email, password and
 * confirmation through VerificationRepository. A successful submit is logged, confirmed in a
 * non-cancelable dialog and followed by a sign-in activity event. A failure is logged and
 * dispatched as an error whose handler reacts to codes 20, 22 and 23. Other actions open the FAQ,
 * start sign authentication with callbacks that can swap the shown email or close the screen, and
 * offer a jump to login; every analytics event carries the member's channel names.
 */
package aglo.sign.viewmodel

import analytics.AnalyticsEvent
import analytics.AnalyticsParam
import androidx.lifecycle.SavedStateHandle
import app.base.BaseViewModel
import app.base.ScreenContext
import app.channel.SignChannel
import app.coroutine.launchCatching
import dagger.hilt.android.lifecycle.HiltViewModel
import event.ActivityEvent
import event.NavigationAction
import event.NavigationBack
import event.UiEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import logging.Logger
import model.EmailPasswordModel
import app.sign.SignAuthenticationNavigator
import app.sign.HelpLauncher
import repository.VerificationRepository
import app.support.ResourceProvider
import app.masking.MaskableEmail
import app.resources.StringResources as AgloStrings
import javax.inject.Inject

@HiltViewModel
class RegisterPasswordViewModel @Inject constructor(
    handle: SavedStateHandle,
    private val goToSignAuthentication: SignAuthenticationNavigator,
    private val goToContactUs: HelpLauncher,
    private val emailPasswordModel: EmailPasswordModel,
    private val verificationRepository: VerificationRepository,
    private val resourceProvider: ResourceProvider,
    screenContext: ScreenContext,
) : BaseViewModel(screenContext) {

    /**
     * Null when the key is absent. In that case init closes the screen, onClickChange and
     * onClickSignAuthentication return early, and the initial email and buildChannels fall back to
     * empty values.
     */
    private val registerPasswordParams: AgloRegisterPasswordNavigationParams? =
        handle["REGISTER_PASSWORD_PARAMS"]

    /**
     * Starts from the registered member's email, or an empty string when params are missing;
     * onEmailSelected is the only writer afterwards.
     */
    private val uiState: MutableStateFlow<MaskableEmail> = MutableStateFlow(
        MaskableEmail(value = registerPasswordParams?.registeredMember?.email.orEmpty()),
    )
    private val uiStateFlow: StateFlow<MaskableEmail> = uiState.asStateFlow()
    /**
     * Built on first access and then reused, so the channel list is mapped at most once per view
     * model.
     */
    private val channelsLazy: Lazy<List<SignChannel>> = lazy { buildChannels() }

    /**
     * Missing params show a toast and navigate back; the fields above have already been
     * initialised with their empty fallbacks by this point.
     */
    init {
        if (registerPasswordParams == null) {
            Logger.error("registeredMember is null")
            dispatch(UiEvent.Toast(AgloStrings.error_invalid_params))
            dispatch(NavigationBack())
        }
    }

    fun getUiStateFlow(): StateFlow<MaskableEmail> = uiStateFlow

    fun getEmailPasswordModel(): EmailPasswordModel = emailPasswordModel

    fun getChannels(): List<SignChannel> = channelsLazy.value
    fun getAccountTypeParams(): Map<String, String> = accountTypeParamsOf()

    fun onClickChange() {
        if (registerPasswordParams == null) return

        // Email and password are captured before the coroutine starts, whereas the confirmation
        // text is read inside the block. The early return above lets registerPasswordParams be
        // used there without null checks.
        val email = emailPasswordModel.email.value.text
        val password = emailPasswordModel.password.value.text
        screenContext.launchCatching(
            block = {
                verificationRepository.registerPassword(
                    registerPasswordParams.authContext,
                    email,
                    password,
                    emailPasswordModel.confirmPassword.value.text,
                )

                tracker.logEvent(
                    event = AnalyticsEvent.CLICK_REGISTER_PASSWORD,
                    analyticsParams = accountTypeParamsOf() + mapOf(AnalyticsParam.IS_SUCCESS.key to true),
                )

                val result = screenContext.showDialog(
                    NavigationAction.ShowDialog(
                        messageRes = AgloStrings.password_registered,
                        leftText = AgloStrings.confirm,
                        cancelable = false,
                    ),
                )
                if (result) {
                    // Reached only when registerPassword returned and the dialog reported true;
                    // errors routed to onError go to onRegisterFailure instead.
                    val action = ActivityEvent(action = "com.meltatec.intent.action.SIGN_IN")
                    dispatch(action)
                }
            },
            onError = { onRegisterFailure(it) },
        )
    }

    /**
     * Tags the FAQ opening with position SCREEN, which separates it from the DIALOG position used
     * for error code 23.
     */
    fun onClickContactUs() = goToContactUs.openFaq(mapOf(AnalyticsParam.POSITION.key to "SCREEN"))

    /**
     * Hands onEmailSelected and finish to the navigator as callbacks, so the authentication flow
     * can replace the shown email or pop this screen.
     */
    fun onClickSignAuthentication() {
        val params = registerPasswordParams ?: return
        goToSignAuthentication.authenticate(
            params.authContext,
            params.registeredMember.orderSno,
            ::onEmailSelected,
            ::finish,
        )
    }

    fun onClickLogin() {
        tracker.logEvent(
            event = AnalyticsEvent.CLICK_EXISTED_ACCOUNT,
            analyticsParams = accountTypeParamsOf(),
        )

        // The dialog result is awaited in a coroutine, and only a true result dispatches the
        // sign-in event; the analytics event above is logged whatever the user picks.
        screenContext.launch {
            val result = screenContext.showDialog(
                NavigationAction.ShowDialog(
                    messageRes = AgloStrings.existing_account_login,
                    leftText = AgloStrings.confirm,
                    rightText = AgloStrings.cancel,
                ),
            )
            if (result) {
                val action = ActivityEvent(action = "com.meltatec.intent.action.SIGN_IN")
                dispatch(action)
            }
        }
    }

    /**
     * Mirrors the success event with IS_SUCCESS false, then passes handleError along so specific
     * codes are handled in this class.
     */
    private fun onRegisterFailure(it: Throwable) {
        tracker.logEvent(
            event = AnalyticsEvent.CLICK_REGISTER_PASSWORD,
            analyticsParams = accountTypeParamsOf() + mapOf(AnalyticsParam.IS_SUCCESS.key to false),
        )
        dispatch(
            UiEvent.Error(it, messageRes = AgloStrings.error_register_password, errorHandler = ::handleError),
        )
    }

    /**
     * Converts code to Int and returns true after reacting to 20, 22 or 23, and false for a null
     * code or any other value. Codes 22 and 23 both mark the password invalid with the same error
     * text before showing the server message.
     */
    private fun handleError(code: String?, message: String?): Boolean {
        val result = when (code?.toInt()) {
            20 -> {
                handlePhoneVerificationTimeout()
                true
            }

            22 -> {
                emailPasswordModel.setErrorMessage(resourceProvider.getString(AgloStrings.password_error))
                emailPasswordModel.setValid(false)
                // Emitted without awaiting a result, so no dialog choice is acted on for code 22.
                screenContext.emit(
                    NavigationAction.ShowDialog(
                        message = message,
                        leftText = AgloStrings.confirm,
                    ),
                )
                true
            }

            23 -> {
                emailPasswordModel.setErrorMessage(resourceProvider.getString(AgloStrings.password_error))
                emailPasswordModel.setValid(false)
                // Unlike code 22, the dialog result is awaited here, and a true result opens the
                // FAQ tagged with position DIALOG.
                screenContext.launch {
                    val result = screenContext.showDialog(
                        NavigationAction.ShowDialog(
                            message = message,
                            leftText = AgloStrings.contact_us,
                            rightText = AgloStrings.cancel,
                        ),
                    )
                    if (result) goToContactUs.openFaq(mapOf(AnalyticsParam.POSITION.key to "DIALOG"))
                }
                true
            }

            else -> false
        }
        return result
    }

    /**
     * Called back from the sign authentication flow; the new MaskableEmail reaches collectors of
     * getUiStateFlow.
     */
    private fun onEmailSelected(email: String) {
        dispatch(UiEvent.Toast(AgloStrings.toast_email_found))
        uiState.value = MaskableEmail(email, false)
    }

    private fun finish() = dispatch(NavigationBack(emptyMap()))

    /**
     * Navigates back only when the dialog returns true.
     */
    private fun handlePhoneVerificationTimeout() {
        screenContext.launch {
            val result = screenContext.showDialog(
                NavigationAction.ShowDialog(
                    messageRes = AgloStrings.phone_verification_timeout,
                    leftText = AgloStrings.confirm,
                ),
            )
            if (result) dispatch(NavigationBack(emptyMap()))
        }
    }

    private fun buildChannels(): List<SignChannel> {
        // Missing params or a null channel list both give an empty list.
        val channels = registerPasswordParams?.registeredMember?.channel ?: return emptyList()
        return channels.map { SignChannel.from(it) }
    }

    /**
     * Joins channel names with commas, so channels named A and B give ACCOUNT_TYPE "A,B". Calling
     * getChannels here triggers the lazy build on first use.
     */
    private fun accountTypeParamsOf(): Map<String, String> = mapOf(
        AnalyticsParam.ACCOUNT_TYPE.key to getChannels().joinToString(",") { it.name },
    )
}
