package aglo.sign.viewmodel

import androidx.lifecycle.SavedStateHandle
import app.base.BaseViewModel
import app.base.ScreenContext
import app.channel.SignChannel
import dagger.hilt.android.lifecycle.HiltViewModel
import event.NavigationBack
import javax.inject.Inject

/** The new-account sheet (CREATE_NEW_ACCOUNT) of the channel in its arguments. */
@HiltViewModel
class CreateAccountViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    screenContext: ScreenContext,
) : BaseViewModel(screenContext) {
    val signChannel: SignChannel? = savedStateHandle["signChannel"]

    /** Closes the sheet, handing the channel back to sign in with. */
    fun onClickSignIn() = dispatch(NavigationBack(mapOf("signChannel" to signChannel)))
}
