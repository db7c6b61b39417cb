package form

/** A sign form's field: its text, whether the user has edited it, and its check with the message to show. */
data class SignInFieldState(
    val text: String = "",
    val isTouched: Boolean = false,
    val isValid: Boolean? = null,
    val message: String? = null,
) {
    /** A failed check is shown once the user has edited the field. */
    val showError: Boolean get() = isTouched
}
