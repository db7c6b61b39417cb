package com.meltatec.aglo.ui.activity.sign

import aglo.sign.viewmodel.AgloMobileVerificationViewModel
import aglo.sign.viewmodel.AgloSignInVerificationViewModel
import aglo.sign.viewmodel.SignNavigation
import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.viewModels
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.designsystem.AgloAppBarBackButton
import app.designsystem.AgloScaffold
import app.sign.verify.AgloVerifyPhone
import com.meltatec.aglo.R
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.components.ActivityComponent

/**
 * Sign-in verification (SIGN_IN_VERIFICATION, with `auth_context`), for a member who can't sign in
 * with a previous social account: the phone is verified, then its account registers a password.
 */
@AndroidEntryPoint(ComposeBaseActivity::class)
class AgloSignInVerificationActivity : Hilt_AgloSignInVerificationActivity() {
    private val viewModel: AgloMobileVerificationViewModel by viewModels<AgloMobileVerificationViewModel>().bind()
    private val signInVerificationViewModel: AgloSignInVerificationViewModel by viewModels<AgloSignInVerificationViewModel>().bind()

    @Composable
    override fun Content(bundle: Bundle?) {
        val model = viewModel.verificationModel
        val phone by model.phone.collectAsStateWithLifecycle()
        val code by model.code.collectAsStateWithLifecycle()
        val remainSeconds by model.remainSeconds.collectAsStateWithLifecycle()
        val confirmEnabled by viewModel.confirmEnabled.collectAsStateWithLifecycle()
        BackHandler(onBack = viewModel::onCloseRequested)
        AgloScaffold(
            title = stringResource(R.string.sign_in_verification_title),
            navigationIcon = { AgloAppBarBackButton(onClick = viewModel::onCloseRequested) },
        ) {
            AgloVerifyPhone(
                getPhoneFieldState = { phone },
                getConfirmCodeFieldState = { code },
                verificationTimerText = remainSeconds?.let { "%d:%02d".format(it / 60, it % 60) }.orEmpty(),
                isCodeSent = remainSeconds != null,
                isVerified = false,
                isEnabled = true,
                showConfirmField = confirmEnabled,
                onPhoneChanged = model::onPhoneChanged,
                onConfirmCodeChanged = model::onCodeChanged,
                onClickVerify = { viewModel.onRequestVerification(debugMode) },
                onClickConfirm = viewModel::onConfirmVerification,
                modifier = Modifier.padding(16.dp),
            )
        }
    }

    override fun handleEvent(event: Any) {
        if (event is SignNavigation.ToRegisterPassword) {
            signInVerificationViewModel.onPhoneVerified(event.authContext, event.verificationPhone, event.registeredMember)
        } else {
            super.handleEvent(event)
        }
    }
}

@EntryPoint
@InstallIn(ActivityComponent::class)
interface SignInVerificationComponentInjector : SignInVerificationInjector
