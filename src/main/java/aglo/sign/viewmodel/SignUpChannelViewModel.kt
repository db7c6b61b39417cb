package aglo.sign.viewmodel

import androidx.lifecycle.SavedStateHandle
import app.base.ScreenContext
import app.sign.CompleteSignUpUseCase
import auth.TokenRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import model.EmailPasswordModel
import viewmodel.ChannelFormViewModel
import javax.inject.Inject

/**
 * The sign-up of the channel account in the extras (SIGN_UP_CHANNEL): its phone was verified before
 * (`phone_number`) or is known to the server, and the skip extras hide what the channel gave.
 */
@HiltViewModel
class SignUpChannelViewModel @Inject constructor(
    handle: SavedStateHandle,
    emailPassword: EmailPasswordModel,
    tokenRepository: TokenRepository,
    private val completeSignUpUseCase: CompleteSignUpUseCase,
    screenContext: ScreenContext,
) : ChannelFormViewModel(handle, emailPassword, tokenRepository, screenContext) {
    private val phoneNumber: String? = handle["phone_number"]

    /** Registers the channel account and signs in; a refusal (an email already taken) shows the server's message. */
    fun onClickRegister() = register(phoneNumber) { completeSignUpUseCase(it) }
}
