/*
 * Hosts the sign-up screen as a Hilt-injected Compose activity that renders whatever the
 * SignUpViewModel exposes. Content collects the view model's flows into lifecycle-aware Compose
 * state and passes the current values and view-model callbacks into AgloSignUpContent, so user
 * input goes straight back to the view model. onInitialize starts screen tracking and then turns
 * registration on.
 */
package com.meltatec.aglo.ui.activity.sign

import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.components.ActivityComponent
import screen.AgloSignUpContent
import tracking.ScreenName
import viewmodel.SignUpViewModel

@AndroidEntryPoint(ComposeBaseActivity::class)
class AgloSignUpActivity : Hilt_AgloSignUpActivity() {
    private val viewModel: SignUpViewModel by viewModels<SignUpViewModel>().bind()

    @Composable
    override fun Content(bundle: Bundle?) {
        // loading needs an explicit initial value, so the screen shows as not loading until the
        // flow first emits.
        val loading by viewModel.loading.collectAsStateWithLifecycle(initialValue = false)
        val emailState = viewModel.emailPassword.email.collectAsStateWithLifecycle()
        val passwordState = viewModel.emailPassword.password.collectAsStateWithLifecycle()
        val confirmPasswordState = viewModel.emailPassword.confirmPassword.collectAsStateWithLifecycle()
        val genderValue = viewModel.gender.collectAsStateWithLifecycle()
        val birthdayValue = viewModel.birthday.collectAsStateWithLifecycle()
        val agreementsState = viewModel.agreements.state.collectAsStateWithLifecycle()

        AgloSignUpContent(
            isLoading = loading,
            emailState = { emailState.value },
            onEmailChanged = viewModel.emailPassword::onEmailChanged,
            passwordState = { passwordState.value },
            onPasswordChanged = viewModel.emailPassword::onPasswordChanged,
            confirmPasswordState = { confirmPasswordState.value },
            onConfirmPasswordChanged = viewModel.emailPassword::onConfirmPasswordChanged,
            gender = genderValue.value,
            onGenderClick = viewModel::onClickGender,
            birthday = birthdayValue.value,
            onBirthdayClick = viewModel::onClickBirthday,
            registerState = agreementsState.value,
            onRegisterCheckAll = viewModel.agreements::onClickAllCheck,
            onPushConsent = { viewModel.agreements.updateConsent(pushConsent = it) },
            onTermsDetailClick = viewModel::onClickTermsDetail,
            onSmsConsent = { viewModel.agreements.updateConsent(smsConsent = it) },
            onPrivacyDetailClick = viewModel::onClickPrivacyDetail,
            onRegisterClick = viewModel::onClickRegister,
        )
    }

    override fun onInitialize(savedInstanceState: Bundle?) {
        super.onInitialize(savedInstanceState)
        // A non-null savedInstanceState means the activity is being recreated, so tracking is
        // flagged as restoring.
        viewModel.screenTracker.trackScreen(this, ScreenName.SIGN_UP, restoring = savedInstanceState != null)
        viewModel.screenTracker.emitParameter()
        // Registration is enabled only after screen tracking has been started and its parameters
        // emitted.
        viewModel.registerEnabled.value = true
    }
}

/**
 * Exposes SignUpInjector's bindings from the activity-scoped Hilt component.
 */
@EntryPoint
@InstallIn(ActivityComponent::class)
interface SignUpComponentInjector : SignUpInjector
