/*
 * Runs social sign-in and sign-up for one channel and routes the user by the result. A click logs
 * analytics and starts registerChannel, which shows loading, gets an access token from the
 * provider and asks the token repository to authenticate it. Each AuthResult case then either
 * finishes sign-in through continueSignIn or hides loading and emits an ActivityEvent or agreement
 * effect for the next screen. Every launched activity that returns RESULT_OK makes this screen
 * navigate back. Both coroutine paths hide loading and emit an error event on failure.
 */
package aglo.sign.viewmodel

import android.app.Activity
import android.view.View
import analytics.AnalyticsEvent
import analytics.AnalyticsParam
import auth.AuthContext
import app.auth.AuthResult
import app.auth.canContinueWithoutInput
import app.base.BaseViewModel
import app.base.ScreenContext
import app.channel.SignChannel
import app.coroutine.launchCatching
import auth.AuthProvider
import app.resources.StringResources
import app.sign.CompleteSignInUseCase
import app.sign.CompleteSignUpUseCase
import auth.TokenRepository
import event.ActivityEvent
import event.Loading
import event.NavigationBack
import event.UiEvent
import com.meltatec.feature.auth.domain.dto.InputFieldData
import dagger.hilt.android.lifecycle.HiltViewModel
import feature.auth.sign.AgreementEffect
import javax.inject.Inject

@HiltViewModel
class SignChannelViewModel @Inject constructor(
    private val completeSignInUseCase: CompleteSignInUseCase,
    private val completeSignUpUseCase: CompleteSignUpUseCase,
    private val authProvider: AuthProvider,
    private val tokenRepository: TokenRepository,
    screenContext: ScreenContext,
) : BaseViewModel(screenContext) {

    /**
     * Routes a new member either to channel sign-up or to sign verification. Which one depends on
     * whether the server already has a phone number for this account.
     */
    private fun navigateToSignUp(
        signUpRequired: AuthResult.SignUpRequired,
        signChannel: SignChannel,
        accessToken: String,
    ) {
        // Loading was shown in registerChannel and must be cleared before another screen opens.
        emit(Loading.Hide())

        // A null inputFieldData makes this comparison false. For example, SignUpRequired with no
        // field data goes to verification with all three skips false.
        if (signUpRequired.inputFieldData?.isPhoneNumberExists() == true) {
            // The skip flags are passed as nullable Booleans taken from the field data. The target
            // screen can then omit email, birthdate or gender steps the server already holds.
            emit(
                ActivityEvent(
                    action = "com.meltatec.intent.action.SIGN_UP_CHANNEL",
                    extras = mapOf(
                        "signChannel" to signChannel,
                        "accessToken" to accessToken,
                        "KEY_SKIP_EMAIL_ON_SIGN_CHANNEL" to signUpRequired.inputFieldData?.isEmailExists(),
                        "KEY_SKIP_BIRTHDATE_ON_SIGN_CHANNEL" to signUpRequired.inputFieldData?.isBirthdateExists(),
                        "KEY_SKIP_GENDER_ON_SIGN_CHANNEL" to signUpRequired.inputFieldData?.isGenderExists(),
                    ),
                    onResult = { result ->
                        if (result?.resultCode == Activity.RESULT_OK) {
                            // Only an OK result closes this screen. A cancelled or null result
                            // leaves the user here to choose again.
                            emit(NavigationBack(emptyMap()))
                        }
                    },
                ),
            )
        } else {
            // Unlike the extras above, the flags here are forced to non-null with == true, so
            // missing data means the step is not skipped.
            val signVerificationParams = SignVerificationParams.ChannelVerification(
                signChannel = signChannel,
                accessToken = accessToken,
                skipEmail = signUpRequired.inputFieldData?.isEmailExists() == true,
                skipBirthDate = signUpRequired.inputFieldData?.isBirthdateExists() == true,
                skipGender = signUpRequired.inputFieldData?.isGenderExists() == true,
            )

            // The SIGN_UP auth context tells the verification screen that this flow ends in
            // sign-up rather than sign-in.
            emit(
                ActivityEvent(
                    action = "com.meltatec.intent.action.SIGN_VERIFICATION",
                    extras = mapOf(
                        "AGLO_SIGN_VERIFICATION_PARAMS" to signVerificationParams,
                        "auth_context" to AuthContext.SIGN_UP,
                    ),
                    onResult = { result ->
                        if (result?.resultCode == Activity.RESULT_OK) {
                            emit(NavigationBack(emptyMap()))
                        }
                    },
                ),
            )
        }
    }

    /**
     * Opens account info for an already registered member. It sets no verified phone, no auth
     * context and default skip flags, so all fields are collected.
     */
    private fun navigateToAccountInfo(
        accountInfoRequired: AuthResult.AccountInfoRequired,
        signChannel: SignChannel,
    ) {
        emit(Loading.Hide())
        emit(
            ActivityEvent(
                action = "com.meltatec.intent.action.ACCOUNT_INFO",
                extras = mapOf(
                    "AGLO_ACCOUNT_INFO_PARAMS" to AgloAccountInfoNavigationParams(
                        registeredMember = accountInfoRequired.registeredMember,
                        signChannel = signChannel,
                        verifiedPhone = null,
                        authContext = null,
                    ),
                ),
                onResult = { result ->
                    if (result?.resultCode == Activity.RESULT_OK) {
                        // Returning OK from account info means the flow is finished, so this
                        // screen is closed too.
                        emit(NavigationBack(emptyMap()))
                    }
                },
            ),
        )
    }

    /**
     * An existing account signs in directly when its field data needs no further input. Otherwise
     * the user must first agree to terms as a new channel member.
     */
    private fun handleExistingAccount(
        existingAccount: AuthResult.ExistingAccount,
        signChannel: SignChannel,
        accessToken: String,
    ) {
        // Loading is not hidden here because continueSignIn runs next inside the same flow.
        if (existingAccount.inputFieldData.canContinueWithoutInput()) {
            // Signs in as a regular sign-in (isContinuableSignUp false), since the account already
            // exists.
            continueSignIn(
                token = accessToken,
                channel = signChannel,
                isContinuableSignUp = false,
            )
        } else {
            // The agreement effect needs the token and field data so the agreement step can resume
            // the flow afterwards.
            emit(Loading.Hide())
            emit(
                AgreementEffect.TermsAgreedNewMemberChannelEffect(
                    channel = signChannel,
                    token = accessToken,
                    inputFieldData = existingAccount.inputFieldData,
                ),
            )
        }
    }

    /**
     * A linked channel always requires an agreement step, whatever its field data holds.
     */
    private fun handleChannelLinked(
        channelLinked: AuthResult.ChannelLinked,
        signChannel: SignChannel,
        accessToken: String,
    ) {
        emit(Loading.Hide())
        emit(
            AgreementEffect.NeedAgreementChannelEffect(
                channel = signChannel,
                token = accessToken,
                inputFieldData = channelLinked.inputFieldData,
            ),
        )
    }

    /**
     * Entry point from the social login buttons. The view's context must be an Activity, because
     * the provider's authorize call is given that Activity and the cast throws otherwise.
     */
    fun onSocialAccountClick(
        view: View,
        channel: SignChannel,
    ) {
        // The event is logged before authorization starts, so it is recorded even if sign-in later
        // fails or is cancelled.
        screenContext.tracker.logEvent(
            event = AnalyticsEvent.CLICK_SOCIAL_ACCOUNT,
            analyticsParams = mapOf(AnalyticsParam.ACCOUNT_TYPE.key to channel.name),
        )
        registerChannel(
            activity = view.context as Activity,
            signChannel = channel,
        )
    }

    /**
     * Opens the missing info screen with whatever credentials the caller has. Every argument
     * except inputFieldData may be left out. When inputFieldData is null, all three skip extras
     * are null.
     */
    fun requestMissingInfo(
        signChannel: SignChannel? = null,
        accessToken: String? = null,
        email: String? = null,
        password: String? = null,
        inputFieldData: InputFieldData?,
        termsAgreed: Boolean = false,
    ) {
        emit(
            ActivityEvent(
                action = "com.meltatec.intent.action.MISSING_INFO",
                extras = mapOf(
                    "signChannel" to signChannel,
                    "accessToken" to accessToken,
                    "email" to email,
                    "password" to password,
                    "KEY_SKIP_EMAIL_ON_SIGN_CHANNEL" to inputFieldData?.isEmailExists(),
                    "KEY_SKIP_BIRTHDATE_ON_SIGN_CHANNEL" to inputFieldData?.isBirthdateExists(),
                    "KEY_SKIP_GENDER_ON_SIGN_CHANNEL" to inputFieldData?.isGenderExists(),
                    "termsAgreed" to termsAgreed,
                ),
                onResult = { result ->
                    if (result?.resultCode == Activity.RESULT_OK) {
                        // Closes this screen only when missing info finishes with RESULT_OK.
                        emit(NavigationBack(emptyMap()))
                    }
                },
            ),
        )
    }

    /**
     * Drives the whole channel sign-in: show loading, authorize, authenticate, then dispatch on
     * the result. Any exception from authorize, authenticate or a handler reaches onError.
     */
    private fun registerChannel(
        activity: Activity,
        signChannel: SignChannel,
    ) {
        screenContext.launchCatching(
            block = {
                emit(
                    Loading.Show(
                        message = StringResources.loading,
                    ),
                )
                val accessToken = authProvider.authorize(signChannel, activity)
                val authResult = tokenRepository.authenticate(
                    signChannel = signChannel,
                    accessToken = accessToken,
                )

                when (authResult) {
                    // A completed authentication still needs the token stored and sign-in
                    // finished, so it takes the same path as a continuable existing account.
                    AuthResult.Completed -> continueSignIn(
                        token = accessToken,
                        channel = signChannel,
                        isContinuableSignUp = false,
                    )

                    is AuthResult.SignUpRequired -> navigateToSignUp(
                        signUpRequired = authResult,
                        signChannel = signChannel,
                        accessToken = accessToken,
                    )

                    is AuthResult.AccountInfoRequired -> navigateToAccountInfo(
                        accountInfoRequired = authResult,
                        signChannel = signChannel,
                    )

                    is AuthResult.ExistingAccount -> handleExistingAccount(
                        existingAccount = authResult,
                        signChannel = signChannel,
                        accessToken = accessToken,
                    )

                    is AuthResult.ChannelLinked -> handleChannelLinked(
                        channelLinked = authResult,
                        signChannel = signChannel,
                        accessToken = accessToken,
                    )
                }
            },
            onError = {
                emit(Loading.Hide())
                emit(
                    UiEvent.Error(
                        throwable = it,
                        messageRes = StringResources.error,
                    ),
                )
            },
        )
    }

    /**
     * Public so that later steps, such as an agreement, can finish the flow. isContinuableSignUp
     * picks the sign-up use case instead of the sign-in one.
     */
    fun continueSignIn(
        token: String,
        channel: SignChannel,
        isContinuableSignUp: Boolean,
    ) {
        // The access token is stored first, with no refresh or ID token, and then the completion
        // use case runs with the channel. A failure in either step hides loading and emits the
        // generic error.
        screenContext.launchCatching(
            block = {
                tokenRepository.storeToken(
                    signChannel = channel,
                    accessToken = token,
                    refreshToken = null,
                    idToken = null,
                )

                if (isContinuableSignUp) {
                    completeSignUpUseCase(channel)
                } else {
                    completeSignInUseCase(channel)
                }
            },
            onError = {
                emit(Loading.Hide())
                emit(
                    UiEvent.Error(
                        throwable = it,
                        messageRes = StringResources.error,
                    ),
                )
            },
        )
    }
}
