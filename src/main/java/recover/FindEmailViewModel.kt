package recover

import app.base.BaseViewModel
import app.base.ScreenContext
import app.channel.SignChannel
import app.sign.HelpLauncher
import app.sign.SignAuthenticationNavigator
import auth.AuthContext
import com.meltatec.feature.auth.domain.dto.RegisteredMember
import dagger.hilt.android.lifecycle.HiltViewModel
import event.NavigationBack
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import javax.inject.Inject

/** Find email: the account of the verified phone, its email masked until the full id is revealed by an order. */
@HiltViewModel
class FindEmailViewModel @Inject constructor(
    private val goToSignAuthentication: SignAuthenticationNavigator,
    private val goToContactUs: HelpLauncher,
    screenContext: ScreenContext,
) : BaseViewModel(screenContext) {

    /** [text] is the account's email; [isFound] is false when the phone has no account. */
    data class AccountInfo(val isFound: Boolean, val text: String)

    data class UiState(val accountInfo: AccountInfo, val channels: List<SignChannel>, val orderSno: Long?)

    private val uiStateMutable = MutableStateFlow<UiState?>(null)

    /** Null until the phone is verified. */
    val uiState = uiStateMutable.asStateFlow()

    fun onPhoneVerified(member: RegisteredMember?) {
        uiStateMutable.value = UiState(
            accountInfo = AccountInfo(member != null, member?.email.orEmpty()),
            channels = member?.channel.orEmpty().map(SignChannel::from),
            orderSno = member?.orderSno,
        )
    }

    /** Back to the sign-in screen that opened this one. */
    fun onClickLogin() = dispatch(NavigationBack())

    fun onClickFAQ() = goToContactUs.openFaq()

    fun onClickFindFullId() {
        val state = uiStateMutable.value ?: return
        goToSignAuthentication.authenticate(
            AuthContext.SIGN_IN,
            state.orderSno,
            onComplete = { email -> uiStateMutable.value = state.copy(accountInfo = AccountInfo(true, email)) },
            onTimeout = { dispatch(NavigationBack()) },
        )
    }
}
