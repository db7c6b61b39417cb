package com.meltatec.aglo.ui.activity.sign

import aglo.sign.viewmodel.AccountInfoViewModel
import aglo.sign.viewmodel.SignChannelViewModel
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import app.bratevel.signin.NewAgloAccountInfo
import app.channel.SignChannel
import dagger.hilt.android.AndroidEntryPoint
import feature.auth.sign.AgreementEffect

/** The account that a verified phone or a channel's profile already has (the ACCOUNT_INFO action). */
@AndroidEntryPoint(ComposeBaseActivity::class)
class AgloAccountInfoActivity : Hilt_AgloAccountInfoActivity() {
    private val viewModel: AccountInfoViewModel by viewModels<AccountInfoViewModel>().bind()
    private val signChannelViewModel: SignChannelViewModel by viewModels<SignChannelViewModel>().bind()

    override fun handleEvent(event: Any) =
        if (event is AgreementEffect) signChannelViewModel.onAgreementEffect(event) else super.handleEvent(event)

    @Composable
    override fun Content(bundle: Bundle?) {
        NewAgloAccountInfo(
            uiState = viewModel.uiState,
            onClickChannel = { view, channel ->
                if (channel == SignChannel.EMAIL) viewModel.onClickEmailSignIn() else signChannelViewModel.onSocialAccountClick(view, channel)
            },
        )
    }
}
