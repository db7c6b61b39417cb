/*
 * Keeps the email and password in two state flows that each keystroke replaces whole, and derives
 * loginEnabled from both. Login sends the trimmed email and the password as typed to the token
 * repository; completeSignInUseCase runs for SignChannel.EMAIL only once that returns, and a
 * failure in either step becomes a UiEvent.Error. The other clicks only dispatch ActivityEvents
 * that open screens by intent action.
 */
package aglo.sign.viewmodel

import app.base.BaseViewModel
import app.base.ScreenContext
import app.channel.SignChannel
import app.coroutine.launchCatching
import app.sign.CompleteSignInUseCase
import auth.AuthContext
import auth.TokenRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import event.ActivityEvent
import event.UiEvent
import form.SignInFieldState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import javax.inject.Inject

/** Email sign-in (AgloSignInScreen): the two fields, login, and the ways on to find the account. */
@HiltViewModel
class SignInViewModel @Inject constructor(
    private val tokenRepository: TokenRepository,
    private val completeSignInUseCase: CompleteSignInUseCase,
    screenContext: ScreenContext,
) : BaseViewModel(screenContext) {
    private val emailMutable = MutableStateFlow(SignInFieldState())
    val emailFieldState = emailMutable.asStateFlow()

    private val passwordMutable = MutableStateFlow(SignInFieldState())
    val passwordFieldState = passwordMutable.asStateFlow()

    /** Login is offered once both fields hold text; the server checks them. */
    val loginEnabled = combine(emailMutable, passwordMutable) { email, password ->
        email.text.isNotBlank() && password.text.isNotEmpty()
    }.stateIn(screenContext, SharingStarted.Eagerly, false)

    fun onEmailChanged(email: String) {
        // Every edit sets isTouched, even one that empties the field, so a field stays touched
        // once the user has typed in it.
        emailMutable.value = SignInFieldState(text = email, isTouched = true)
    }

    fun onPasswordChanged(password: String) {
        passwordMutable.value = SignInFieldState(text = password, isTouched = true)
    }

    /** Signs in and completes it; a refused sign-in shows the server's message and stays on the screen. */
    fun onClickLogin() {
        // The work runs in screenContext, which onCleared cancels, so a login still running stops
        // when this view model is cleared.
        screenContext.launchCatching(
            block = {
                tokenRepository.loginWithEmail(emailMutable.value.text.trim(), passwordMutable.value.text)
                completeSignInUseCase(SignChannel.EMAIL)
            },
            onError = { dispatch(UiEvent.Error(it)) },
        )
    }

    /**
     * Both find-account clicks use ACTION_FIND_ACCOUNT and differ by the page extra; only the
     * email page also carries the sign-in auth context.
     */
    fun onClickFindId() = dispatch(ActivityEvent(ACTION_FIND_ACCOUNT, mapOf(EXTRA_PAGE to "email", "auth_context" to AuthContext.SIGN_IN)))

    fun onClickFindPassword() = dispatch(ActivityEvent(ACTION_FIND_ACCOUNT, mapOf(EXTRA_PAGE to "password")))

    fun onClickCannotSignInSocialAccount() =
        dispatch(ActivityEvent("com.meltatec.intent.action.SIGN_IN_VERIFICATION", mapOf("auth_context" to AuthContext.SIGN_IN)))

    companion object {
        const val ACTION_FIND_ACCOUNT = "com.meltatec.intent.action.FIND_ACCOUNT"
        const val EXTRA_PAGE = "page"
    }
}
