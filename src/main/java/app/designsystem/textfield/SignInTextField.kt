package app.designsystem.textfield

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/** A sign form's AgloTextField: [label] is its placeholder and test tag. */
@Composable
fun SignInTextField(
    getText: () -> String,
    label: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    enabled: Boolean = true,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
) = AgloTextField(
    value = getText,
    placeholderMessage = label,
    onValueChange = onValueChange,
    modifier = modifier,
    isError = isError,
    isEnabled = enabled,
    keyboardActions = keyboardActions,
    keyboardOptions = keyboardOptions,
)
