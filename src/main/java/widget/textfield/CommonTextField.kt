/*
 * Adapts a sign-in field state to the design system's outlined and underlined text field contents.
 * Each composable reads the state through a getter, derives a label and a flag from it with
 * derivedStateOf, and passes them on along with its own arguments and a lambda that reads the
 * placeholder.
 */
package widget.textfield

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import app.designsystem.textfield.OutlinedTextFieldContent
import app.designsystem.textfield.UnderlineTextFieldContent
import form.SignInFieldState

/**
 * Callers pass the state as a getter rather than a value, so the state is read inside the derived
 * states and the placeholder lambda.
 */
@Composable
fun outlinedTextField(
    getText: () -> SignInFieldState,
    onValueChanged: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "",
    enabled: Boolean = true,
    isError: Boolean = false,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    focusRequester: FocusRequester = remember { FocusRequester() }
) {

    // Yields the state's label while isLabelShown is true and null otherwise; because remember has
    // no keys, the derived state keeps the getter from the first composition.
    val label = remember {
        derivedStateOf {
            if (getText().isLabelShown)
                getText().label
            else
                null
        }
    }

    // True only when isFocused equals false and isLabelShown is true, e.g. unfocused with label
    // shown gives true and focused gives false; the result goes to the focused parameter below.
    val placeHolderIsShown = remember {
        derivedStateOf {
            getText().isFocused == false && getText().isLabelShown
        }
    }

    // placeholderText is passed as a lambda, so the placeholder is read when the content calls it,
    // not here.
    OutlinedTextFieldContent(
        placeholderText = {
            getText().placeholder
        },
        placeholder = placeholder,
        onValueChanged = onValueChanged,
        modifier = modifier,
        focused = placeHolderIsShown.value,
        label = label.value,
        enabled = enabled,
        isError = isError,
        keyboardActions = keyboardActions,
        keyboardOptions = keyboardOptions,
        focusRequester = focusRequester,
    )
}

/**
 * Wired the same way as outlinedTextField, but the placeholder argument is required and the
 * underlined content is rendered.
 */
@Composable
fun underlineTextField(
    getText: () -> SignInFieldState,
    placeHolder: String,
    onValueChanged: (String) -> Unit,
    modifier: Modifier = Modifier,
    isError: Boolean = false,
    enabled: Boolean = true,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    focusRequester: FocusRequester = remember { FocusRequester() },
) {
    val label = remember {
        derivedStateOf {
            if (getText().isLabelShown)
                getText().label
            else
                null
        }
    }

    val placeHolderIsShown = remember {
        derivedStateOf {
            getText().isFocused == false && getText().isLabelShown
        }
    }

    UnderlineTextFieldContent(
        placeholderText = {
            getText().placeholder
        },
        placeholder = placeHolder,
        onValueChanged = onValueChanged,
        modifier = modifier,
        focused = placeHolderIsShown.value,
        label = label.value,
        isError = isError,
        enabled = enabled,
        keyboardActions = keyboardActions,
        keyboardOptions = keyboardOptions,
        focusRequester = focusRequester,
    )
}
