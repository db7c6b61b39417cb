/*
 * Draws AgloMissingInfoScreen from MissingInfoViewModel's flows and flags. Each tap goes back to
 * that view model, or to its agreements and email helpers, and the view model's events reach
 * ComposeBaseActivity through bind(). The register button's enabled state is computed here from
 * several of those values. The entry point at the bottom exposes MissingInfoInjector for the
 * activity component.
 */
package com.meltatec.aglo.ui.activity.sign

import aglo.sign.viewmodel.MissingInfoViewModel
import android.os.Bundle
import androidx.activity.viewModels
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.bratevel.signin.AgloMissingInfoScreen
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent

/** The fields that a channel's member lacks (the MISSING_INFO action), given before its sign-in goes on. */
class MissingInfoActivity : MissingInfoActivityBase() {
    /**
     * Bound so that its navigation and UI events are handled by the base activity.
     */
    private val viewModel: MissingInfoViewModel by viewModels<MissingInfoViewModel>().bind()

    @Composable
    override fun Content(bundle: Bundle?) {
        val email by viewModel.emailPassword.email.collectAsStateWithLifecycle()
        val gender by viewModel.gender.collectAsStateWithLifecycle()
        val birthday by viewModel.birthday.collectAsStateWithLifecycle()
        // When termsAgreed is true, the agreement block is hidden and these checks no longer gate
        // registration.
        val agreements by viewModel.agreements.state.collectAsStateWithLifecycle()
        val registerEnabled by viewModel.registerEnabled.collectAsStateWithLifecycle()
        // Register is enabled only if registerEnabled is true, the terms are already agreed or the
        // required boxes are checked, and the email is hidden or isValid is exactly true. A null
        // isValid counts as invalid, so a fresh, untouched email field keeps the button disabled.
        AgloMissingInfoScreen(
            hideEmail = viewModel.hideEmail,
            isGenderEnabled = !viewModel.hideGender,
            isBirthdayEnabled = !viewModel.hideBirthday,
            hideLicenseAgreement = viewModel.termsAgreed,
            isRegisterEnabled = registerEnabled && (viewModel.termsAgreed || agreements.isRequiredChecked()) &&
                (viewModel.hideEmail || email.isValid == true),
            getEmailFieldState = { email },
            onEmailChanged = viewModel.emailPassword::onEmailChanged,
            gender = gender,
            onClickGender = viewModel::onClickGender,
            birthday = birthday,
            onClickBirthday = viewModel::onClickBirthday,
            licenseAgreementState = agreements,
            onClickAllCheck = viewModel.agreements::onClickAllCheck,
            onClickTerms = { viewModel.agreements.updateConsent(pushConsent = it) },
            onClickTermsDetail = viewModel::onClickTermsDetail,
            onClickPrivacy = { viewModel.agreements.updateConsent(smsConsent = it) },
            onClickPrivacyDetail = viewModel::onClickPrivacyDetail,
            onClickRegister = viewModel::onClickRegister,
        )
    }
}

/**
 * Hilt reaches the activity's MissingInfoInjector methods through this entry point.
 */
@EntryPoint
@InstallIn(ActivityComponent::class)
interface MissingInfoComponentInjector : MissingInfoInjector
