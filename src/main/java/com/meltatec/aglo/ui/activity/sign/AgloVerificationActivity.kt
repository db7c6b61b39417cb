package com.meltatec.aglo.ui.activity.sign

import aglo.sign.viewmodel.AgloVerificationViewModel
import aglo.sign.viewmodel.NavigationComplete
import aglo.sign.viewmodel.SignVerificationViewModel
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
import auth.AuthContext
import com.meltatec.aglo.R
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

/**
 * Phone verification (the SIGN_VERIFICATION action): a code is requested for the phone and
 * confirmed, then SignVerificationViewModel goes on for the `auth_context` it was opened with.
 */
class AgloVerificationActivity : InjectableVerificationActivityBase() {
    private val viewModel: AgloVerificationViewModel by viewModels<AgloVerificationViewModel>().bind()
    private val signVerificationViewModel: SignVerificationViewModel by viewModels<SignVerificationViewModel>().bind()

    @Composable
    override fun Content(bundle: Bundle?) {
        val model = viewModel.model
        val phone by model.phone.collectAsStateWithLifecycle()
        val code by model.code.collectAsStateWithLifecycle()
        val remainSeconds by model.remainSeconds.collectAsStateWithLifecycle()
        val verified by model.verified().collectAsStateWithLifecycle()
        val verifyEnabled by viewModel.verifyEnabled.collectAsStateWithLifecycle(initialValue = false)
        BackHandler(onBack = viewModel::onClickSend)
        AgloScaffold(
            title = stringResource(R.string.verification_title),
            navigationIcon = { AgloAppBarBackButton(onClick = viewModel::onClickSend) },
        ) {
            AgloVerifyPhone(
                getPhoneFieldState = { phone },
                getConfirmCodeFieldState = { code },
                verificationTimerText = remainSeconds?.let { "%d:%02d".format(it / 60, it % 60) }.orEmpty(),
                isCodeSent = remainSeconds != null,
                isVerified = verified,
                isEnabled = true,
                showConfirmField = verifyEnabled,
                onPhoneChanged = model::onPhoneChanged,
                onConfirmCodeChanged = model::onCodeChanged,
                onClickVerify = { viewModel.onClickVerify(debugMode) },
                onClickConfirm = viewModel::onClickConfirm,
                modifier = Modifier.padding(16.dp),
            )
        }
    }

    override fun handleEvent(event: Any) {
        if (event is NavigationComplete) {
            val authContext = intent.getSerializableExtra("auth_context") as AuthContext
            signVerificationViewModel.onVerified(authContext, viewModel.model.targetPhone(), null)
        } else {
            super.handleEvent(event)
        }
    }
}

/** Fills the dependencies of the AgloVerificationActivity instance it is given. */
@EntryPoint
@InstallIn(ActivityComponent::class)
interface VerificationInjector {
    fun injectVerificationActivity(activity: AgloVerificationActivity)
}
