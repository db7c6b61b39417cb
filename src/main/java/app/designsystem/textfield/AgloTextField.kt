/*
 * Wraps ArchOutlinedTextField in the app theme so the app's fields share one look. The value is
 * read through a lambda and handed on as getText. The placeholder string is passed as both hint
 * and placeholder. The error text is passed whenever it is given, while isError separately
 * switches the error border.
 */
package app.designsystem.textfield

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.unit.dp
import app.palette.textfield.ArchOutlinedTextField
import app.theme2.AgloTheme

/** ArchOutlinedTextField in AgloTheme's colours: [placeholderMessage] is its placeholder and test tag, [errorText] shows below it. */
@Composable
fun AgloTextField(
    value: () -> String,
    placeholderMessage: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    errorText: String? = null,
    isEnabled: Boolean = true,
    isPassword: Boolean = false,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    focusRequester: FocusRequester = remember { FocusRequester() },
) {
    // The field is fixed to a single line with a 4dp rounded shape and 12dp by 14dp inner padding.
    // Focus uses the text colour for both the border and the cursor, so only the error and
    // disabled states have their own border colours.
    ArchOutlinedTextField(
        getText = value,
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
        hint = placeholderMessage,
        placeholder = placeholderMessage,
        isError = isError,
        errorMessage = errorText,
        singleLine = true,
        enabled = isEnabled,
        isPassword = isPassword,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        focusRequester = focusRequester,
    )
}
