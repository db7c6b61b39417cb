package com.meltatec.aglo.ui.activity.sign

import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import aglo.sign.viewmodel.SignChannelViewModel
import aglo.sign.viewmodel.SignEntryViewModel
import app.bratevel.signin.AgloSignScreen
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.components.ActivityComponent
import feature.auth.sign.AgreementEffect

/** The sign landing (the SIGN action): email sign-in and sign-up, and the social channels. */
@AndroidEntryPoint(ComposeBaseActivity::class)
class AgloSignActivity : Hilt_AgloSignActivity() {
    private val viewModel: SignEntryViewModel by viewModels<SignEntryViewModel>().bind()
    private val signChannelViewModel: SignChannelViewModel by viewModels<SignChannelViewModel>().bind()

    override fun handleEvent(event: Any) =
        if (event is AgreementEffect) signChannelViewModel.onAgreementEffect(event) else super.handleEvent(event)

    @Composable
    override fun Content(bundle: Bundle?) {
        AgloSignScreen(
            text = viewModel.getSignOnboardingId(),
            onClickEmailLogin = viewModel::onClickSignInByEmail,
            onClickSignUpEmail = viewModel::onClickSignUpByEmail,
            onClickSocialChannel = signChannelViewModel::onSocialAccountClick,
        )
    }
}

@EntryPoint
@InstallIn(ActivityComponent::class)
interface SignActivityComponentInjector : SignActivityInjector
