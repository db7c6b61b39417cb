package viewmodel

import androidx.lifecycle.SavedStateHandle
import app.base.ScreenContext
import app.channel.SignChannel
import app.coroutine.launchCatching
import auth.TokenRepository
import com.meltatec.feature.auth.data.dao.sign.RequestSignUp
import event.UiEvent
import kotlinx.coroutines.flow.MutableStateFlow
import model.EmailPasswordModel

/**
 * A form for the channel account in the extras (`signChannel`, `accessToken`), sent through
 * TokenAPI's register/: the skip extras hide what the channel or the server already holds.
 */
abstract class ChannelFormViewModel(
    handle: SavedStateHandle,
    val emailPassword: EmailPasswordModel,
    protected val tokenRepository: TokenRepository,
    screenContext: ScreenContext,
) : SignUpFormViewModel(screenContext) {
    protected val signChannel: SignChannel = handle["signChannel"] ?: SignChannel.EMAIL
    protected val accessToken: String = handle["accessToken"] ?: ""
    val hideEmail = handle.get<Boolean>("KEY_SKIP_EMAIL_ON_SIGN_CHANNEL") == true
    val hideBirthday = handle.get<Boolean>("KEY_SKIP_BIRTHDATE_ON_SIGN_CHANNEL") == true
    val hideGender = handle.get<Boolean>("KEY_SKIP_GENDER_ON_SIGN_CHANNEL") == true

    /** False while the form is being sent, so a second tap sends nothing. */
    val registerEnabled = MutableStateFlow(true)

    /** Runs [before], sends the form with [phoneNumber], then [complete]; a refusal shows the server's message. */
    protected fun register(phoneNumber: String?, before: suspend () -> Unit = {}, complete: suspend (SignChannel) -> Unit) {
        if (!registerEnabled.value) return
        registerEnabled.value = false
        screenContext.launchCatching(
            block = {
                before()
                tokenRepository.signUpChannel(
                    RequestSignUp(
                        channel = signChannel.name,
                        accessToken = accessToken,
                        email = emailPassword.email.value.text.trim().takeUnless { hideEmail },
                        phoneNumber = phoneNumber,
                        gender = gender.value?.name,
                        birthDate = birthday.value,
                    ),
                )
                complete(signChannel)
            },
            onError = {
                registerEnabled.value = true
                dispatch(UiEvent.Error(it))
            },
        )
    }
}
