/*
 * Wraps AgloSignUpScreen in a Box so that a centred spinner can sit over the form while a request
 * runs. The composable keeps no state of its own: the field states are read through the caller's
 * lambdas, and every tap is passed straight back out through a callback. The caller owns the
 * loading flag, the field validity and the agreement state, so the form redraws only when those
 * inputs change.
 */
package screen

import androidx.compose.foundation.layout.Box
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import app.bratevel.signin.AgloSignUpScreen
import app.bratevel.signin.LicenseAgreementState
import app.user.GenderType
import form.SignInFieldState
import java.util.Date

/**
 * The sign-up form with its progress indicator: register is offered once the email and both
 * passwords pass their checks and the required agreements are checked, and not while loading.
 * [onPushConsent] and [onSmsConsent] take the terms and the privacy box.
 */
@Composable
fun AgloSignUpContent(
    isLoading: Boolean,
    emailState: () -> SignInFieldState,
    onEmailChanged: (String) -> Unit,
    passwordState: () -> SignInFieldState,
    onPasswordChanged: (String) -> Unit,
    confirmPasswordState: () -> SignInFieldState,
    onConfirmPasswordChanged: (String) -> Unit,
    gender: GenderType?,
    onGenderClick: (GenderType) -> Unit,
    birthday: Date?,
    onBirthdayClick: () -> Unit,
    registerState: LicenseAgreementState,
    onRegisterCheckAll: () -> Unit,
    onPushConsent: (Boolean) -> Unit,
    onTermsDetailClick: () -> Unit,
    onSmsConsent: (Boolean) -> Unit,
    onPrivacyDetailClick: () -> Unit,
    onRegisterClick: () -> Unit,
) {
    // Box stacks its children in order, so the indicator drawn after the screen lies on top of it.
    Box {
        // isValid is compared with == true, so a field whose validity is still null counts as not
        // valid. For example, all three fields valid and both required boxes checked, but
        // isLoading true, gives isEnabled false. Because all five conditions must hold, any one
        // failing check keeps register disabled.
        AgloSignUpScreen(
            isEnabled = !isLoading && emailState().isValid == true && passwordState().isValid == true &&
                confirmPasswordState().isValid == true && registerState.isRequiredChecked(),
            getEmailFieldState = emailState,
            onEmailChanged = onEmailChanged,
            getPasswordFieldState = passwordState,
            onPasswordChanged = onPasswordChanged,
            getConfirmFieldState = confirmPasswordState,
            onConfirmPasswordChanged = onConfirmPasswordChanged,
            gender = gender,
            onClickGender = onGenderClick,
            birthday = birthday,
            onClickBirthday = onBirthdayClick,
            licenseAgreementState = registerState,
            onClickAllCheck = onRegisterCheckAll,
            onClickTerms = onPushConsent,
            onClickTermsDetail = onTermsDetailClick,
            onClickPrivacy = onSmsConsent,
            onClickPrivacyDetail = onPrivacyDetailClick,
            onClickRegister = onRegisterClick,
        )
        // Drawn only while loading; isEnabled is false at the same time, so register cannot be
        // tapped again under the spinner.
        if (isLoading) CircularProgressIndicator(Modifier.align(Alignment.Center))
    }
}
