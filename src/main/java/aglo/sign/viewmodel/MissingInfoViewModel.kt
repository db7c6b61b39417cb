package aglo.sign.viewmodel

import androidx.lifecycle.SavedStateHandle
import app.base.ScreenContext
import app.sign.CompleteSignInUseCase
import auth.TokenRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import model.EmailPasswordModel
import viewmodel.ChannelFormViewModel
import javax.inject.Inject

/**
 * The fields that a channel's member lacks (MISSING_INFO): the skip extras hide what the server
 * holds, and `termsAgreed` hides the agreements. Completing saves them for the channel's access
 * token and goes on with the sign-in.
 */
@HiltViewModel
class MissingInfoViewModel @Inject constructor(
    handle: SavedStateHandle,
    emailPassword: EmailPasswordModel,
    tokenRepository: TokenRepository,
    private val completeSignInUseCase: CompleteSignInUseCase,
    screenContext: ScreenContext,
) : ChannelFormViewModel(handle, emailPassword, tokenRepository, screenContext) {
    val termsAgreed = handle.get<Boolean>("termsAgreed") == true

    /** Agrees to the terms if this screen asked for them, saves the fields and signs in; a refusal shows the server's message. */
    fun onClickRegister() = register(
        phoneNumber = null,
        before = { if (!termsAgreed) tokenRepository.sendChannelAgreement(signChannel, accessToken) },
    ) { completeSignInUseCase(it) }
}
