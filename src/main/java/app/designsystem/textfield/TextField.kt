package app.designsystem.textfield

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.palette.textfield.ArchOutlinedTextField
import app.theme2.AgloTheme
import form.SignInFieldState

/** An outlined field over a [SignInFieldState]: [label] is its placeholder and test tag; a failed check shows its message below. */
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
    val isError = getFieldState().isValid == false
    ArchOutlinedTextField(
        getText = { getFieldState().text },
        onValueChanged = onValueChange,
        textStyle = AgloTheme.typography.body,
        textColor = AgloTheme.colors.text,
        disabledTextColor = AgloTheme.colors.disabledContent,
        cursorColor = AgloTheme.colors.text,
        errorMessageColor = AgloTheme.colors.error,
        iconColor = AgloTheme.colors.icon,
        errorMessageStyle = AgloTheme.typography.caption,
        unfocusedBorderColor = AgloTheme.colors.border,
        focusedBorderColor = AgloTheme.colors.text,
        errorBorderColor = AgloTheme.colors.error,
        disabledBorderColor = AgloTheme.colors.disabled,
        shape = RoundedCornerShape(4.dp),
        modifier = modifier,
        textFieldModifier = Modifier.padding(horizontal = 12.dp, vertical = 14.dp),
        hint = label,
        placeholder = label,
        isError = isError,
        errorMessage = getFieldState().message.takeIf { isError },
        singleLine = true,
        isPassword = isPassword,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
    )
}
