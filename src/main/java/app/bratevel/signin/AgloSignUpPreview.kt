/*
 * Renders the sign-up content once with constant inputs. The private providers and handlers below
 * fill the content's function-typed parameters, and every handler ignores its argument and does
 * nothing, so clicks and typing change none of the inputs passed in.
 */
package app.bratevel.signin

import androidx.compose.runtime.Composable
import app.user.GenderType
import form.SignInFieldState
import screen.AgloSignUpContent

object AgloSignUpPreview {
    @Composable
    fun render() {
        // Every input is fixed: loading on, gender MALE, nothing agreed. Field states are passed
        // as function references, not as values.
        AgloSignUpContent(
            isLoading = true,
            emailState = ::emptyEmailState,
            onEmailChanged = ::onEmailChanged,
            passwordState = ::emptyPasswordState,
            onPasswordChanged = ::onPasswordChanged,
            confirmPasswordState = ::emptyNameState,
            onConfirmPasswordChanged = ::onNameChanged,
            gender = GenderType.MALE,
            onGenderClick = ::onGenderSelected,
            birthday = null,
            onBirthdayClick = ::onNavigateBack,
            registerState = LicenseAgreementState(),
            onRegisterCheckAll = ::onSkip,
            onPushConsent = { },
            onTermsDetailClick = ::onDismiss,
            onSmsConsent = { },
            onPrivacyDetailClick = ::onDismiss,
            onRegisterClick = ::onSubmit,
        )
    }

    // Each provider returns a fresh, empty field state.
    private fun emptyNameState(): SignInFieldState = SignInFieldState()

    private fun emptyEmailState(): SignInFieldState = SignInFieldState()

    private fun emptyPasswordState(): SignInFieldState = SignInFieldState()

    /**
     * One handler can fill several slots: onDismiss serves both detail clicks, and the name
     * provider and handler feed the confirm-password slot.
     */
    private fun onPasswordChanged(it: String) {}
    private fun onNavigateBack() {}
    private fun onDismiss() {}
    private fun onEmailChanged(it: String) {}
    private fun onSkip() {}
    /**
     * The chosen GenderType is dropped, so the gender passed in stays MALE.
     */
    private fun onGenderSelected(it: GenderType) {}
    private fun onSubmit() {}
    private fun onNameChanged(it: String) {}
}
