/*
 * Shows the channel sign-up form in Compose: the activity reads its view model's email, gender,
 * birthday, agreement and register flows as lifecycle-aware state and passes them, with the view
 * model's handlers, to SignUpChannelContent. The phone and confirm-code parts get fixed empty
 * states and no-op handlers, since the phone counts as verified. Register is enabled only when the
 * view model's own flag, the required agreements and, unless the email is hidden, a valid email
 * all hold.
 */
package com.meltatec.aglo.ui.activity.sign

import aglo.sign.viewmodel.SignUpChannelViewModel
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.bratevel.signin.SignUpChannelContent
import dagger.hilt.android.AndroidEntryPoint
import form.SignInFieldState

/** The sign-up of a channel account (the SIGN_UP_CHANNEL action). */
@AndroidEntryPoint(ComposeBaseActivity::class)
class AgloSignUpChannelActivity : Hilt_AgloSignUpChannelActivity() {
    private val viewModel: SignUpChannelViewModel by viewModels<SignUpChannelViewModel>().bind()

    @Composable
    override fun Content(bundle: Bundle?) {
        // isValid is nullable, so an email that has not been checked yet (null) keeps register
        // disabled just as a failed check does, unless hideEmail is set; for example, hideEmail
        // false with isValid null gives false.
        val email by viewModel.emailPassword.email.collectAsStateWithLifecycle()
        val gender by viewModel.gender.collectAsStateWithLifecycle()
        val birthday by viewModel.birthday.collectAsStateWithLifecycle()
        val agreements by viewModel.agreements.state.collectAsStateWithLifecycle()
        // This flag is only one of three inputs to isRegisterEnabled; the button also needs
        // isRequiredChecked on the agreements and the email condition.
        val registerEnabled by viewModel.registerEnabled.collectAsStateWithLifecycle()
        // The phone was verified before this screen or is known to the server, so its part stays hidden.
        SignUpChannelContent(
            hideEmail = viewModel.hideEmail,
            hideGender = viewModel.hideGender,
            hideBirthday = viewModel.hideBirthday,
            isPhoneVerified = true,
            isRegisterEnabled = registerEnabled && agreements.isRequiredChecked() && (viewModel.hideEmail || email.isValid == true),
            getEmailFieldState = { email },
            onEmailChanged = viewModel.emailPassword::onEmailChanged,
            getPhoneFieldState = { SignInFieldState() },
            onPhoneChanged = {},
            getConfirmCodeFieldState = { SignInFieldState() },
            onConfirmCodeChanged = {},
            verificationTimerText = "",
            isPhoneEditable = false,
            isShowError = false,
            isConfirmCodeEditable = false,
            onClickVerify = {},
            onClickConfirm = {},
            gender = gender,
            onClickGender = viewModel::onClickGender,
            birthday = birthday,
            onClickBirthday = viewModel::onClickBirthday,
            agreements = agreements,
            onClickAllCheck = viewModel.agreements::onClickAllCheck,
            onClickTerms = { viewModel.agreements.updateConsent(pushConsent = it) },
            onClickTermsDetail = viewModel::onClickTermsDetail,
            onClickPrivacy = { viewModel.agreements.updateConsent(smsConsent = it) },
            onClickPrivacyDetail = viewModel::onClickPrivacyDetail,
            onClickRegister = viewModel::onClickRegister,
        )
    }
}
