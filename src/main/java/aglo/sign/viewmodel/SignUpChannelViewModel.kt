package aglo.sign.viewmodel

import androidx.lifecycle.SavedStateHandle
import app.base.ScreenContext
import app.channel.SignChannel
import app.coroutine.launchCatching
import app.sign.CompleteSignUpUseCase
import auth.TokenRepository
import com.meltatec.feature.auth.data.dao.sign.RequestSignUp
import dagger.hilt.android.lifecycle.HiltViewModel
import event.UiEvent
import kotlinx.coroutines.flow.MutableStateFlow
import model.EmailPasswordModel
import viewmodel.SignUpFormViewModel
import javax.inject.Inject

/**
 * The sign-up of the channel account in the extras (SIGN_UP_CHANNEL): its phone was verified before
 * (`phone_number`) or is known to the server, and the skip extras hide what the channel gave.
 */
@HiltViewModel
class SignUpChannelViewModel @Inject constructor(
    handle: SavedStateHandle,
    val emailPassword: EmailPasswordModel,
    private val tokenRepository: TokenRepository,
    private val completeSignUpUseCase: CompleteSignUpUseCase,
    screenContext: ScreenContext,
) : SignUpFormViewModel(screenContext) {
    private val signChannel: SignChannel = handle["signChannel"] ?: SignChannel.EMAIL
    private val accessToken: String = handle["accessToken"] ?: ""
    private val phoneNumber: String? = handle["phone_number"]
    val hideEmail = handle.get<Boolean>("KEY_SKIP_EMAIL_ON_SIGN_CHANNEL") == true
    val hideBirthday = handle.get<Boolean>("KEY_SKIP_BIRTHDATE_ON_SIGN_CHANNEL") == true
    val hideGender = handle.get<Boolean>("KEY_SKIP_GENDER_ON_SIGN_CHANNEL") == true

    /** False while a registration is under way, so a second tap sends nothing. */
    val registerEnabled = MutableStateFlow(true)

    /** Registers the channel account and signs in; a refusal (an email already taken) shows the server's message. */
    fun onClickRegister() {
        if (!registerEnabled.value) return
        registerEnabled.value = false
        screenContext.launchCatching(
            block = {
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
                completeSignUpUseCase(signChannel)
            },
            onError = {
                registerEnabled.value = true
                dispatch(UiEvent.Error(it))
            },
        )
    }
}
