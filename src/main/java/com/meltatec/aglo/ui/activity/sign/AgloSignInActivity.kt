package com.meltatec.aglo.ui.activity.sign

import aglo.sign.viewmodel.SignChannelViewModel
import aglo.sign.viewmodel.SignEntryViewModel
import aglo.sign.viewmodel.SignInViewModel
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.bratevel.signin.AgloSignInScreen
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.components.ActivityComponent
import feature.auth.sign.AgreementEffect

/** Email sign-in (the SIGN_IN action); sign-up by email goes the landing's way. */
@AndroidEntryPoint(ComposeBaseActivity::class)
class AgloSignInActivity : Hilt_AgloSignInActivity() {
    private val viewModel: SignInViewModel by viewModels<SignInViewModel>().bind()
    private val entryViewModel: SignEntryViewModel by viewModels<SignEntryViewModel>().bind()
    private val signChannelViewModel: SignChannelViewModel by viewModels<SignChannelViewModel>().bind()

    override fun handleEvent(event: Any) =
        if (event is AgreementEffect) signChannelViewModel.onAgreementEffect(event) else super.handleEvent(event)

    @Composable
    override fun Content(bundle: Bundle?) {
        val email by viewModel.emailFieldState.collectAsStateWithLifecycle()
        val password by viewModel.passwordFieldState.collectAsStateWithLifecycle()
        val loginEnabled by viewModel.loginEnabled.collectAsStateWithLifecycle()
        AgloSignInScreen(
            getEmailFieldState = { email },
            getPasswordFieldState = { password },
            loginEnabled = loginEnabled,
            onEmailChanged = viewModel::onEmailChanged,
            onPasswordChanged = viewModel::onPasswordChanged,
            onClickLogin = viewModel::onClickLogin,
            onClickFindId = viewModel::onClickFindId,
            onClickFindPassword = viewModel::onClickFindPassword,
            onClickSocialChannel = signChannelViewModel::onSocialAccountClick,
            onClickSignUpByEmail = entryViewModel::onClickSignUpByEmail,
            onClickCannotSignInSocialAccount = viewModel::onClickCannotSignInSocialAccount,
        )
    }
}

@EntryPoint
@InstallIn(ActivityComponent::class)
interface SignInComponentInjector : SignInInjector
