/*
 * Routes the user after phone verification. When the verified number belongs to an existing member
 * it opens account info; otherwise it shows a toast and opens sign-up, choosing email or channel
 * sign-up by the params subtype. Params come from the saved state under the key that
 * SignEntryViewModel also fills. The sign channel, skip options and access token are taken from
 * the params only for ChannelVerification. Every launched activity reports back to a handler that
 * navigates back on RESULT_OK.
 */
package aglo.sign.viewmodel

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.lifecycle.SavedStateHandle
import auth.AuthContext
import app.base.BaseViewModel
import app.base.ScreenContext
import app.channel.SignChannel
import com.meltatec.feature.auth.domain.dto.RegisteredMember
import dagger.hilt.android.lifecycle.HiltViewModel
import event.ActivityEvent
import event.NavigationBack
import event.UiEvent
import logging.Logger
import res.VerificationStrings
import javax.inject.Inject

@HiltViewModel
class SignVerificationViewModel @Inject constructor(
    handle: SavedStateHandle,
    screenContext: ScreenContext,
) : BaseViewModel(screenContext) {

    // null -> error (handled in init block)
    private val verificationParams: SignVerificationParams? =
        handle["AGLO_SIGN_VERIFICATION_PARAMS"]
    /**
     * Falls back to EMAIL both for EmailVerification and for missing params, and is computed once
     * on the first read of signChannel.
     */
    private val signChannelLazy: Lazy<SignChannel> = lazy {
        if (verificationParams is SignVerificationParams.ChannelVerification) {
            verificationParams.signChannel
        } else {
            SignChannel.EMAIL
        }
    }

    /**
     * Missing params show a toast and navigate back; onVerified then skips navigation, because run
     * on a null receiver does nothing.
     */
    init {
        if (verificationParams == null) {
            Logger.error("params is null")
            dispatch(
                UiEvent.Toast(
                    VerificationStrings.error_invalid_params
                )
            )
            dispatch(NavigationBack())
        }
    }

    val signChannel: SignChannel
        get() = signChannelLazy.value

    /**
     * With params missing neither navigation runs, though the phone_verified toast is still shown
     * when member is null.
     */
    fun onVerified(
        authContext: AuthContext,
        verifiedPhoneNumber: String,
        member: RegisteredMember?,
    ) {
        when {
            member != null -> {
                verificationParams?.run { navigateToAccountInfo(authContext, member, verifiedPhoneNumber, this) }
            }

            else -> {
                dispatch(
                    UiEvent.Toast(
                        VerificationStrings.phone_verified
                    )
                )
                verificationParams?.run { navigateToSignUp(authContext, verifiedPhoneNumber, this) }
            }
        }
    }

    private fun navigateToAccountInfo(
        authContext: AuthContext,
        registeredMember: RegisteredMember,
        phoneNumber: String,
        params: SignVerificationParams,
    ) {
        val signChannel = signChannel
        // The skip flags default to false for EmailVerification, so account info then receives
        // false for all three.
        val skipEmail = (params as? SignVerificationParams.ChannelVerification)?.skipEmail ?: false
        val skipBirthDate = (params as? SignVerificationParams.ChannelVerification)?.skipBirthDate ?: false
        val skipGender = (params as? SignVerificationParams.ChannelVerification)?.skipGender ?: false
        dispatch(
            ActivityEvent(
                action = "com.meltatec.intent.action.ACCOUNT_INFO",
                extras = mapOf(
                    "AGLO_ACCOUNT_INFO_PARAMS" to
                            AgloAccountInfoNavigationParams(registeredMember, signChannel, phoneNumber, authContext, skipEmail, skipBirthDate, skipGender),
                ), onResult = { onAccountInfoResult(it) },
            ),
        )
    }

    /**
     * The when is used as an expression, so it must be exhaustive over SignVerificationParams.
     * EmailVerification sends only the auth context and phone number. ChannelVerification adds the
     * channel, the access token and the three skip flags; its channel extra comes from the
     * signChannel property, which for this subtype equals params.signChannel.
     */
    private fun navigateToSignUp(
        authContext: AuthContext,
        phoneNumber: String,
        params: SignVerificationParams,
    ) = dispatch(
        when (params) {
            is SignVerificationParams.EmailVerification ->
                ActivityEvent(
                    action = "com.meltatec.intent.action.SIGN_UP",
                    extras = mapOf("auth_context" to authContext, "phone_number" to phoneNumber),
                    onResult = { onSignUpResult(it) },
                )

            is SignVerificationParams.ChannelVerification ->
                ActivityEvent(
                    action = "com.meltatec.intent.action.SIGN_UP_CHANNEL",
                    extras = mapOf(
                        "signChannel" to signChannel,
                        "accessToken" to params.accessToken,
                        "phone_number" to phoneNumber,
                        "KEY_SKIP_EMAIL_ON_SIGN_CHANNEL" to params.skipEmail,
                        "KEY_SKIP_BIRTHDATE_ON_SIGN_CHANNEL" to params.skipBirthDate,
                        "KEY_SKIP_GENDER_ON_SIGN_CHANNEL" to params.skipGender,
                    ),
                    onResult = { onSignUpChannelResult(it) },
                )
        },
    )

    /**
     * All three result handlers share one rule: a null result or a non-OK code keeps this screen
     * open.
     */
    private fun onAccountInfoResult(result: ActivityResult?) {
        if (result?.resultCode == Activity.RESULT_OK) {
            dispatch(NavigationBack(emptyMap()))
        }
    }

    private fun onSignUpResult(result: ActivityResult?) {
        if (result?.resultCode == Activity.RESULT_OK) {
            dispatch(NavigationBack(emptyMap()))
        }
    }

    private fun onSignUpChannelResult(result: ActivityResult?) {
        if (result?.resultCode == Activity.RESULT_OK) {
            dispatch(NavigationBack(emptyMap()))
        }
    }
}
