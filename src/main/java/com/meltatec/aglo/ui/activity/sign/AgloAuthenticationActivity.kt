package com.meltatec.aglo.ui.activity.sign

import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.designsystem.AgloAppBarBackButton
import app.designsystem.AgloScaffold
import app.popup2.AuthenticationViewModel
import com.meltatec.aglo.R
import dagger.hilt.android.AndroidEntryPoint
import norrenix.AgloAuthenticationEnterNameScreen
import norrenix.AgloAuthenticationSelectAddressScreen

/** Reveal the full id (AUTHENTICATION, with `latest_order_sno` and `auth_context`): the order's receiver name, then its address. */
@AndroidEntryPoint(ComposeBaseActivity::class)
class AgloAuthenticationActivity : Hilt_AgloAuthenticationActivity() {
    private val viewModel: AuthenticationViewModel by viewModels<AuthenticationViewModel>().bind()

    @Composable
    override fun Content(bundle: Bundle?) {
        val selectAddress by viewModel.selectAddress.collectAsStateWithLifecycle()
        AgloScaffold(title = stringResource(R.string.find_full_id), navigationIcon = { AgloAppBarBackButton(onClick = ::finish) }) {
            selectAddress?.let { AgloAuthenticationSelectAddressScreen(it) } ?: AgloAuthenticationEnterNameScreen(viewModel)
        }
    }
}
