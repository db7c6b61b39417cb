package com.meltatec.aglo.ui.activity.sign

import aglo.sign.viewmodel.RegisterPasswordViewModel
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import app.bratevel.signin.AgloRegisterPasswordScreenRoot
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.components.ActivityComponent

/** Register password (REGISTER_PASSWORD, with `REGISTER_PASSWORD_PARAMS`): an email and password for a verified account. */
@AndroidEntryPoint(ComposeBaseActivity::class)
class AgloRegisterPasswordActivity : Hilt_AgloRegisterPasswordActivity() {
    private val viewModel: RegisterPasswordViewModel by viewModels<RegisterPasswordViewModel>().bind()

    @Composable
    override fun Content(bundle: Bundle?) {
        AgloRegisterPasswordScreenRoot(viewModel)
    }
}

@EntryPoint
@InstallIn(ActivityComponent::class)
interface RegisterPasswordComponentInjector : RegisterPasswordInjector
