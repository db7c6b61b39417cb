/*
 * Holds the email sign-up form on top of SignUpFormViewModel's gender, birthday and agreements. A
 * register tap sends the email, password, verified phone, gender and birthday to signUpEmail, then
 * runs completeSignUpUseCase for the EMAIL channel. The loading and registerEnabled flags allow
 * one request at a time, and only a failure resets them.
 */
package viewmodel

import androidx.lifecycle.SavedStateHandle
import app.analytics.screen.ScreenTracker
import app.base.ScreenContext
import app.channel.SignChannel
import app.coroutine.launchCatching
import app.sign.CompleteSignUpUseCase
import auth.TokenRepository
import com.meltatec.feature.auth.data.dao.sign.NewRequestSignUp
import dagger.hilt.android.lifecycle.HiltViewModel
import event.UiEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import model.EmailPasswordModel
import javax.inject.Inject

/** The email sign-up form (SIGN_UP) for the phone verified before it (`phone_number`). */
@HiltViewModel
class SignUpViewModel @Inject constructor(
    handle: SavedStateHandle,
    val emailPassword: EmailPasswordModel,
    private val tokenRepository: TokenRepository,
    private val completeSignUpUseCase: CompleteSignUpUseCase,
    screenContext: ScreenContext,
) : SignUpFormViewModel(screenContext) {
    /**
     * Null when the extra is absent; it is sent in the request as it is.
     */
    private val phoneNumber: String? = handle["phone_number"]

    /**
     * Reports this screen's views through the screen context's tracker.
     */
    val screenTracker = ScreenTracker(screenContext.tracker)

    /**
     * True from a register tap until a failure; a successful sign-up leaves it true.
     */
    private val loadingMutable = MutableStateFlow(false)
    val loading = loadingMutable.asStateFlow()

    /** False while a registration is under way, so a second tap sends nothing. */
    val registerEnabled = MutableStateFlow(false)

    /** Registers the member and signs in; a refusal (an email already taken) shows the server's message. */
    fun onClickRegister() {
        // Returns unless registerEnabled is true. It starts false, and within this class it
        // becomes true again only in onError.
        if (!registerEnabled.value) return
        // Both flags are set before launching, so a second tap during the request is ignored.
        registerEnabled.value = false
        loadingMutable.value = true
        // The email is trimmed, but the password is sent exactly as typed. onError restores both
        // flags and dispatches UiEvent.Error with the server's refusal.
        screenContext.launchCatching(
            block = {
                tokenRepository.signUpEmail(
                    NewRequestSignUp(
                        email = emailPassword.email.value.text.trim(),
                        password = emailPassword.password.value.text,
                        phoneNumber = phoneNumber,
                        gender = gender.value?.name,
                        birthDate = birthday.value,
                    ),
                )
                completeSignUpUseCase(SignChannel.EMAIL)
            },
            onError = {
                loadingMutable.value = false
                registerEnabled.value = true
                dispatch(UiEvent.Error(it))
            },
        )
    }
}
