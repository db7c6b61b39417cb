package aglo.sign.viewmodel

import android.app.Activity
import androidx.lifecycle.SavedStateHandle
import app.base.BaseViewModel
import app.base.ScreenContext
import app.channel.SignChannel
import app.masking.MaskableEmail
import dagger.hilt.android.lifecycle.HiltViewModel
import event.ActivityEvent
import event.NavigationBack
import javax.inject.Inject

/** The account of AGLO_ACCOUNT_INFO_PARAMS; its email leads to the email sign-in, its channels to their own. */
@HiltViewModel
class AccountInfoViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    screenContext: ScreenContext,
) : BaseViewModel(screenContext) {
    private val member = savedStateHandle.get<AgloAccountInfoNavigationParams>("AGLO_ACCOUNT_INFO_PARAMS")?.registeredMember

    val uiState = AccountInfoUiState(
        channels = member?.channel.orEmpty().mapNotNull { name -> SignChannel.entries.firstOrNull { it.name == name } },
        email = MaskableEmail(member?.email.orEmpty()),
    )

    /** The email sign-in; signing in there closes this screen too. */
    fun onClickEmailSignIn() = dispatch(
        ActivityEvent(action = "com.meltatec.intent.action.SIGN_IN") { result ->
            if (result?.resultCode == Activity.RESULT_OK) dispatch(NavigationBack())
        },
    )
}
