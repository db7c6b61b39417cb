/*
 * Maps a SignInFieldState onto AgloTextField. The state's text fills the field, and its validity
 * decides whether the error border and message appear.
 */
package app.designsystem.textfield

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import form.SignInFieldState

/** An AgloTextField over a [SignInFieldState]: [label] is its placeholder; a failed check shows its message below. */
@Composable
fun TextField(
    getFieldState: () -> SignInFieldState,
    label: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    isPassword: Boolean = false,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
) {
    // Only isValid equal to false marks the field as an error.
    val isError = getFieldState().isValid == false
    // The message is passed only while isError holds, so a stored message on a passing field stays
    // hidden.
    AgloTextField(
        value = { getFieldState().text },
        placeholderMessage = label,
        onValueChange = onValueChange,
        modifier = modifier,
        isError = isError,
        errorText = getFieldState().message.takeIf { isError },
        isPassword = isPassword,
        keyboardActions = keyboardActions,
        keyboardOptions = keyboardOptions,
    )
}
