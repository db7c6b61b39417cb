/*
 * Drives the terms-agreement screen by reading the sign channel and credentials from saved
 * navigation state. On agree it runs the channel or email calls in a coroutine, then shows a dated
 * message and navigates back with a termsAgreed result. Errors handed to onError become a generic
 * error event instead.
 */
package feature.auth.sign

import androidx.lifecycle.SavedStateHandle
import app.channel.SignChannel
import auth.TokenRepository
import app.resources.StringResources
import app.coroutine.launchCatching
import event.ActivityEvent
import event.NavigationBack
import event.UiEvent
import app.support.EnvironmentVariableProvider
import app.support.ResourceProvider
import app.base.BaseViewModel
import app.base.ScreenContext
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@HiltViewModel
class TermsAgreementViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val environmentVariableProvider: EnvironmentVariableProvider,
    private val resourceProvider: ResourceProvider,
    private val tokenRepository: TokenRepository,
    screenContext: ScreenContext
) : BaseViewModel(screenContext) {

    /**
     * Missing keys fall back to the email flow and empty strings, so an absent channel sends
     * onClickAgree down the email branch.
     */
    private val signChannel: SignChannel = savedStateHandle["signChannel"] ?: SignChannel.EMAIL
    private val accessToken: String = savedStateHandle["accessToken"] ?: ""
    private val email: String = savedStateHandle["email"] ?: ""
    private val password: String = savedStateHandle["password"] ?: ""

    /**
     * Renders year.month.day with zero-padded month and day, whatever the device locale.
     */
    private val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.KOREA)

    fun onClickAgree() {
        viewModelScope.launchCatching(
            block = {
                if (signChannel != SignChannel.EMAIL) {
                    // 소셜 로그인 동의 처리
                    tokenRepository.sendChannelAgreement(signChannel, accessToken)
                    // The agreement call runs before registration; if it throws, registration and
                    // both success events are skipped.
                    tokenRepository.registerWithChannel(signChannel, accessToken, null, null)
                } else {
                    // 이메일 로그인 처리
                    tokenRepository.loginWithEmail(email, password)
                    // The email branch logs in first, then registers with the same saved
                    // credentials.
                    tokenRepository.registerWithEmail(email, password)
                }
                sendEvent(
                    UiEvent.Message(
                        message = resourceProvider.getFormattedString(
                            StringResources.agreementDateMessage,
                            dateFormat.format(Date())
                        )
                    )
                )
                sendEvent(
                    NavigationBack(
                        result = mapOf("termsAgreed" to true)
                    )
                )
            },
            onError = ::handleAgreeError
        )
    }

    /**
     * Receives failures from the agree coroutine and reports them with the default error text.
     */
    private fun handleAgreeError(throwable: Throwable) {
        sendEvent(
            UiEvent.Error(
                throwable = throwable,
                messageRes = StringResources.defaultError
            )
        )
    }

    fun onClickBack() {
        // Sends a plain back navigation with no result map, unlike the agree path.
        sendEvent(NavigationBack())
    }

    fun onClickPrivacyPolicy() {
        // Opens the web screen with its title bar hidden, pointing at the privacy agreement path
        // appended directly to the configured base URL.
        sendEvent(
            ActivityEvent(
                action = "com.meltatec.intent.action.WEB",
                extras = mapOf(
                    "title_bar" to false,
                    "url" to environmentVariableProvider.baseUrl + "agreement/privacy-use-agreement"
                )
            )
        )
    }
}
