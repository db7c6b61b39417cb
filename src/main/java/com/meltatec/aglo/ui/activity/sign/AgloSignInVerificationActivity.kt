package com.meltatec.aglo.ui.activity.sign

import aglo.sign.viewmodel.AgloMobileVerificationViewModel
import aglo.sign.viewmodel.AgloSignInVerificationViewModel
import aglo.sign.viewmodel.SignNavigation
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.compose.collectAsStateWithLifecycle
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
        val confirmEnabled by viewModel.confirmEnabled.collectAsStateWithLifecycle()
        VerificationScaffold(
            title = stringResource(R.string.sign_in_verification_title),
            model = viewModel.verificationModel,
            showConfirmField = confirmEnabled,
            onBack = viewModel::onCloseRequested,
            onClickVerify = { viewModel.onRequestVerification(debugMode) },
            onClickConfirm = viewModel::onConfirmVerification,
        )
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
