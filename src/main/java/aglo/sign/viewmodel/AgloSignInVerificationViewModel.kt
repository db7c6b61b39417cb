/*
 * Decides where sign-in goes after a phone number is verified. If a registered member was found,
 * it opens the password-registration activity. If not, it shows a dialog and leaves the screen
 * once the dialog is confirmed. onPhoneVerified is the only entry point, and both branches act
 * only by emitting events through sendEvent. An OK result from the password activity also
 * navigates back.
 */
package aglo.sign.viewmodel

import app.base.BaseViewModel
import app.base.ScreenContext
import android.app.Activity
import androidx.activity.result.ActivityResult
import auth.AuthContext
import app.resources.StringResources
import com.meltatec.feature.auth.domain.dto.RegisteredMember
import kotlinx.coroutines.launch
import dagger.hilt.android.lifecycle.HiltViewModel
import event.ActivityEvent
import event.NavigationAction
import event.NavigationBack
import javax.inject.Inject

@HiltViewModel
public class AgloSignInVerificationViewModel @Inject constructor(
    screenContext: ScreenContext,
) : BaseViewModel(screenContext) {

    /**
     * A null member means no account matches the verified number.
     */
    public fun onPhoneVerified(
        authContext: AuthContext,
        verifiedPhoneNumber: String,
        member: RegisteredMember?,
    ) {
        if (member != null) {
            navigateRegisterPassword(authContext, member, verifiedPhoneNumber)
        } else {
            handleNotExistSocialAccount()
        }
    }

    private fun navigateRegisterPassword(
        authContext: AuthContext,
        member: RegisteredMember,
        verifiedPhoneNumber: String,
    ) {
        // The auth context, member and verified number travel together as one params object under
        // a single extras key. The activity's result is routed back through onRegisterResult.
        sendEvent(ActivityEvent(
            action = "com.meltatec.intent.action.REGISTER_PASSWORD",
            extras = mapOf(
                "REGISTER_PASSWORD_PARAMS" to AgloRegisterPasswordNavigationParams(
                    authContext = authContext,
                    registeredMember = member,
                    verifiedPhoneNumber = verifiedPhoneNumber,
                ),
            ),
            onResult = { result -> onRegisterResult(result) },
        ))
    }

    private fun handleNotExistSocialAccount() {
        // showDialog suspends until the alert is answered, so it runs in a coroutine on
        // screenContext.
        screenContext.launch {
            val confirmed = screenContext.showDialog(NavigationAction.ShowDialog(
                messageRes = StringResources.notExistAccountTitle,
                leftText = StringResources.notExistAccountConfirm,
                cancelable = false,
            ))
            // Only a true answer closes the screen. A false answer leaves the user on this screen
            // with no further event.
            if (confirmed) {
                sendEvent(NavigationBack())
            }
        }
    }

    private fun onRegisterResult(result: ActivityResult?) {
        // A null result or any code other than RESULT_OK leaves the screen open, so the user can
        // retry. Only a completed registration pops back, with empty result extras.
        if (result != null && result.resultCode == Activity.RESULT_OK) {
            sendEvent(NavigationBack(emptyMap()))
        }
    }
}
