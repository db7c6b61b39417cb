/*
 * Holds three field states as StateFlows for the UI. Each onXChanged call rebuilds its field
 * through checked, which marks it touched and sets a message only when invalid. The confirmation's
 * validity depends on the password's current text. setErrorMessage and setValid edit the password
 * state in place without recomputing it.
 */
package model

import app.R
import app.support.ResourceProvider
import form.SignInFieldState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import repository.VerificationRepository
import javax.inject.Inject

/** An email and a new password typed twice, each checked by VerificationRepository's rules as it changes. */
class EmailPasswordModel @Inject constructor(
    private val rules: VerificationRepository,
    private val resources: ResourceProvider,
) {
    private val emailMutable = MutableStateFlow(SignInFieldState())
    val email = emailMutable.asStateFlow()

    private val passwordMutable = MutableStateFlow(SignInFieldState())
    val password = passwordMutable.asStateFlow()

    private val confirmPasswordMutable = MutableStateFlow(SignInFieldState())
    val confirmPassword = confirmPasswordMutable.asStateFlow()

    fun onEmailChanged(email: String) {
        emailMutable.value = checked(email, rules.isEmailValid(email), R.string.email_invalid)
    }

    fun onPasswordChanged(password: String) {
        passwordMutable.value = checked(password, rules.isPasswordValid(password), R.string.password_invalid)
        // A confirmation already typed is checked again against the new password.
        if (confirmPasswordMutable.value.isTouched) onConfirmPasswordChanged(confirmPasswordMutable.value.text)
    }

    fun onConfirmPasswordChanged(confirmPassword: String) {
        // Valid only when the text equals the password text stored at this moment.
        confirmPasswordMutable.value = checked(confirmPassword, confirmPassword == passwordMutable.value.text, R.string.password_mismatch)
    }

    /** Marks the password as refused (by the server) with [message]; see [setValid]. */
    fun setErrorMessage(message: String) {
        passwordMutable.value = passwordMutable.value.copy(message = message)
    }

    /**
     * Only isValid changes, so a message set by setErrorMessage stays until onPasswordChanged
     * rebuilds the state.
     */
    fun setValid(isValid: Boolean) {
        passwordMutable.value = passwordMutable.value.copy(isValid = isValid)
    }

    /**
     * Example: checked(text, false, R.string.email_invalid) gives isTouched true, isValid false
     * and the email_invalid string as message; with isValid true the message is null.
     */
    private fun checked(text: String, isValid: Boolean, message: Int) = SignInFieldState(
        text = text,
        isTouched = true,
        isValid = isValid,
        message = if (isValid) null else resources.getString(message),
    )
}
