package form

/**
 * A sign form's field: its text, whether the user has edited it, and its check with the message to
 * show; the outlined and underline fields also show its [label] while [isLabelShown], by its focus.
 */
data class SignInFieldState(
    val text: String = "",
    val isTouched: Boolean = false,
    val isValid: Boolean? = null,
    val message: String? = null,
    val label: String? = null,
    val isLabelShown: Boolean = false,
    val isFocused: Boolean? = null,
) {
    /** The text that the outlined and underline fields show. */
    val placeholder: String get() = text

    /** A failed check is shown once the user has edited the field. */
    val showError: Boolean get() = isTouched
}
