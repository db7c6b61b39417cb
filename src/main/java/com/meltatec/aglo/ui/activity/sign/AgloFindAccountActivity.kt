package com.meltatec.aglo.ui.activity.sign

import aglo.sign.viewmodel.AgloMobileVerificationViewModel
import aglo.sign.viewmodel.SignNavigation
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.passwordrecovery.ui.ComposableSingletons
import app.designsystem.AgloBlackPrimaryButton
import app.designsystem.AgloScaffold
import app.designsystem.textfield.TextField
import app.passwordrecovery.ui.FindPasswordPage
import app.passwordrecovery.ui.MobileVerificationPage
import app.passwordrecovery.ui.renderFindEmailResultPage
import com.meltatec.aglo.R
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.components.ActivityComponent
import event.NavigationBack
import event.UiEvent
import recover.FindEmailViewModel
import recover.FindPasswordViewModel

/**
 * Find account (FIND_ACCOUNT, `page` = email or password): the email of a verified phone (with
 * `auth_context`), or a new password for the account of an email and phone, by a code.
 */
@AndroidEntryPoint(ComposeBaseActivity::class)
class AgloFindAccountActivity : Hilt_AgloFindAccountActivity() {
    private val isPassword get() = intent.getStringExtra("page") == "password"
    private val verificationViewModel: AgloMobileVerificationViewModel by viewModels()
    private val findEmailViewModel: FindEmailViewModel by viewModels()
    private val findPasswordViewModel: FindPasswordViewModel by viewModels()

    /** Only the shown page's view models are made, with their events bound. */
    override fun onInitialize(savedInstanceState: Bundle?) {
        if (isPassword) {
            viewModels<FindPasswordViewModel>().bind()
        } else {
            viewModels<AgloMobileVerificationViewModel>().bind()
            viewModels<FindEmailViewModel>().bind()
        }
    }

    @Composable
    override fun Content(bundle: Bundle?) {
        AgloScaffold(
            title = stringResource(if (isPassword) R.string.sign_in_find_my_pw else R.string.sign_in_find_my_id),
            navigationIcon = ComposableSingletons.backButton,
        ) {
            if (isPassword) FindPassword() else FindEmail()
        }
    }

    @Composable
    private fun FindEmail() {
        val uiState by findEmailViewModel.uiState.collectAsStateWithLifecycle()
        val model = verificationViewModel.verificationModel
        val phone by model.phone.collectAsStateWithLifecycle()
        val code by model.code.collectAsStateWithLifecycle()
        val remainSeconds by model.remainSeconds.collectAsStateWithLifecycle()
        val confirmEnabled by verificationViewModel.confirmEnabled.collectAsStateWithLifecycle()
        uiState?.let { state ->
            renderFindEmailResultPage(
                uiState = state,
                onClickLogin = { findEmailViewModel.onClickLogin() },
                onClickFAQ = findEmailViewModel::onClickFAQ,
                onClickFindFullId = findEmailViewModel::onClickFindFullId,
            )
        } ?: MobileVerificationPage(
            getPhoneFieldState = { phone },
            getConfirmCodeFieldState = { code },
            verificationTimerText = remainSeconds?.let { "%d:%02d".format(it / 60, it % 60) }.orEmpty(),
            phoneVerifyEnabled = confirmEnabled,
            codeVerifyEnabled = confirmEnabled,
            isTimerVisible = remainSeconds != null,
            onPhoneChanged = model::onPhoneChanged,
            onConfirmCodeChanged = model::onCodeChanged,
            onClickVerify = { verificationViewModel.onRequestVerification(debugMode) },
            onClickConfirm = verificationViewModel::onConfirmVerification,
        )
    }

    @Composable
    private fun FindPassword() {
        val viewModel = findPasswordViewModel
        val email by viewModel.emailFlow.collectAsStateWithLifecycle()
        val mobile by viewModel.newPasswordFlow.collectAsStateWithLifecycle()
        val code by viewModel.confirmPasswordFlow.collectAsStateWithLifecycle()
        val error by viewModel.errorMessageFlow.collectAsStateWithLifecycle()
        val remainSeconds by viewModel.remainingSecondsFlow.collectAsStateWithLifecycle()
        val sent by viewModel.verificationSentFlow.collectAsStateWithLifecycle()
        val accessCode by viewModel.verificationCodeFlow.collectAsStateWithLifecycle()
        val password by viewModel.passwordFlow.collectAsStateWithLifecycle()
        val rePassword by viewModel.reEnterPasswordFlow.collectAsStateWithLifecycle()
        val changed by viewModel.passwordChangedFlow.collectAsStateWithLifecycle()
        if (changed) LaunchedEffect(Unit) {
            handleEvent(UiEvent.Toast(R.string.find_password_changed))
            handleEvent(NavigationBack())
        }
        if (accessCode.isEmpty()) FindPasswordPage(
            isRequestingVerification = { sent },
            getEmailFieldState = { email },
            getMobileFieldState = { mobile },
            getVerificationFieldState = { code },
            getVerificationError = { error },
            getVerificationRemainSeconds = { remainSeconds },
            emailTextChanged = viewModel::onEmailChanged,
            mobileTextChanged = viewModel::onNewPasswordChanged,
            verificationTextChanged = viewModel::onConfirmPasswordChanged,
            onClickConfirm = viewModel::onClickConfirm,
            onClickRequestVerification = viewModel::onClickRequestVerification,
        ) else Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
            TextField({ password }, stringResource(R.string.sign_up_password_hint), viewModel::onPasswordInputChanged, isPassword = true)
            TextField({ rePassword }, stringResource(R.string.sign_up_password_confirm_hint), viewModel::onReEnterPasswordChanged, isPassword = true)
            AgloBlackPrimaryButton(
                label = stringResource(R.string.find_password_change),
                onClick = viewModel::onClickChangePassword,
                modifier = Modifier.fillMaxWidth(),
                enabled = password.isValid == true && rePassword.isValid == true,
                padding = PaddingValues(vertical = 19.dp),
            )
        }
    }

    override fun handleEvent(event: Any) {
        if (event is SignNavigation.ToRegisterPassword) {
            findEmailViewModel.onPhoneVerified(event.registeredMember)
        } else {
            super.handleEvent(event)
        }
    }
}

@EntryPoint
@InstallIn(ActivityComponent::class)
interface FindAccountComponentInjector : FindAccountInjector
