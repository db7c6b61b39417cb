package aglo.sign.viewmodel

import androidx.lifecycle.SavedStateHandle
import app.base.ScreenContext
import app.channel.SignChannel
import app.coroutine.launchCatching
import app.sign.CompleteSignInUseCase
import auth.TokenRepository
import com.meltatec.feature.auth.data.dao.sign.RequestSignUp
import dagger.hilt.android.lifecycle.HiltViewModel
import event.UiEvent
import kotlinx.coroutines.flow.MutableStateFlow
import model.EmailPasswordModel
import viewmodel.SignUpFormViewModel
import javax.inject.Inject

/**
 * The fields that a channel's member lacks (MISSING_INFO): the skip extras hide what the server
 * holds, and `termsAgreed` hides the agreements. Completing saves them for the channel's access
 * token and goes on with the sign-in.
 */
@HiltViewModel
class MissingInfoViewModel @Inject constructor(
    handle: SavedStateHandle,
    val emailPassword: EmailPasswordModel,
    private val tokenRepository: TokenRepository,
    private val completeSignInUseCase: CompleteSignInUseCase,
    screenContext: ScreenContext,
) : SignUpFormViewModel(screenContext) {
    private val signChannel: SignChannel = handle["signChannel"] ?: SignChannel.EMAIL
    private val accessToken: String = handle["accessToken"] ?: ""
    val hideEmail = handle.get<Boolean>("KEY_SKIP_EMAIL_ON_SIGN_CHANNEL") == true
    val hideBirthday = handle.get<Boolean>("KEY_SKIP_BIRTHDATE_ON_SIGN_CHANNEL") == true
    val hideGender = handle.get<Boolean>("KEY_SKIP_GENDER_ON_SIGN_CHANNEL") == true
    val termsAgreed = handle.get<Boolean>("termsAgreed") == true

    /** False while the fields are being saved, so a second tap sends nothing. */
    val registerEnabled = MutableStateFlow(true)

    /** Agrees to the terms if this screen asked for them, saves the fields and signs in; a refusal shows the server's message. */
    fun onClickRegister() {
        if (!registerEnabled.value) return
        registerEnabled.value = false
        screenContext.launchCatching(
            block = {
                if (!termsAgreed) tokenRepository.sendChannelAgreement(signChannel, accessToken)
                tokenRepository.signUpChannel(
                    RequestSignUp(
                        channel = signChannel.name,
                        accessToken = accessToken,
                        email = emailPassword.email.value.text.trim().takeUnless { hideEmail },
                        phoneNumber = null,
                        gender = gender.value?.name,
                        birthDate = birthday.value,
                    ),
                )
                completeSignInUseCase(signChannel)
            },
            onError = {
                registerEnabled.value = true
                dispatch(UiEvent.Error(it))
            },
        )
    }
}
