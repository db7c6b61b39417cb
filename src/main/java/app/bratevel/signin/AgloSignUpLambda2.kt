package app.bratevel.signin

import androidx.compose.runtime.Composable
import app.bratevel.field.SignInFieldState
import app.bratevel.options.SignUpOptions
import app.bratevel.user.GenderType

object AgloSignUpLambda2 {
    @Composable
    fun render() {
        // Every input is fixed: Google loading on, gender MALE, default options. Field states are
        // passed as function references, not as values.
        AgloSignUpContent(
            isGoogleLoading = true,
            nameState = ::emptyNameState,
            onNameChanged = ::onNameChanged,
            emailState = ::emptyEmailState,
            onEmailChanged = ::onEmailChanged,
            passwordState = ::emptyPasswordState,
            onPasswordChanged = ::onPasswordChanged,
            selectedGender = GenderType.MALE,
            onGenderSelected = ::onGenderSelected,
            isSubmitting = null,
            onSubmit = ::onSubmit,
            optionsState = SignUpOptions.State(),
            onNavigateBack = ::onNavigateBack,
            onEmailFocusChanged = { },
            onPasswordFocusChanged = { },
            onToggleGoogleCompletionSheet = { },
            onSkipGoogleCompletionModal = ::onSkip,
            onDismissGoogleCompletionSheet = ::onDismiss,
        )
    }

    // Each provider returns a fresh, empty field state.
    private fun emptyNameState(): SignInFieldState = SignInFieldState()

    private fun emptyEmailState(): SignInFieldState = SignInFieldState()

    private fun emptyPasswordState(): SignInFieldState = SignInFieldState()

    /**
     * These handlers ignore their arguments, so typing, choosing a gender, submitting or going
     * back changes nothing here.
     */
    private fun onPasswordChanged(it: String) {}
    private fun onNavigateBack() {}
    private fun onDismiss() {}
    private fun onEmailChanged(it: String) {}
    private fun onSkip() {}
    private fun onGenderSelected(it: GenderType) {}
    private fun onSubmit() {}
    private fun onNameChanged(it: String) {}
}
