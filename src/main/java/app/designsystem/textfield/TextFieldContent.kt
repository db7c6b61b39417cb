package app.designsystem.textfield

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import app.theme2.AgloTheme

/** [label] over a field, dimmed while the field is [unfocused]. */
@Composable
private fun Labeled(label: String?, unfocused: Boolean, modifier: Modifier, field: @Composable () -> Unit) = Column(modifier) {
    label?.let { Text(it, style = AgloTheme.typography.caption, color = if (unfocused) AgloTheme.colors.textSecondary else AgloTheme.colors.text) }
    field()
}

/**
 * An outlined field (AgloTextField, over ArchOutlinedTextField) that shows the text [placeholderText]
 * reads, [placeholder] while it is empty, and [label] above it, dimmed while [focused] (the callers'
 * flag of an unfocused field whose label shows).
 */
@Composable
fun OutlinedTextFieldContent(
    placeholderText: () -> String,
    placeholder: String,
    onValueChanged: (String) -> Unit,
    modifier: Modifier,
    focused: Boolean,
    label: String?,
    enabled: Boolean,
    isError: Boolean,
    keyboardActions: KeyboardActions,
    keyboardOptions: KeyboardOptions,
    focusRequester: FocusRequester,
) = Labeled(label, focused, modifier) {
    AgloTextField(
        value = placeholderText,
        placeholderMessage = placeholder,
        onValueChange = onValueChanged,
        isError = isError,
        isEnabled = enabled,
        keyboardActions = keyboardActions,
        keyboardOptions = keyboardOptions,
        focusRequester = focusRequester,
    )
}

/** The underline field (AgloUnderlineTextField, over ArchUnderlineTextFieldContent) of the same parts. */
@Composable
fun UnderlineTextFieldContent(
    placeholderText: () -> String,
    placeholder: String,
    onValueChanged: (String) -> Unit,
    modifier: Modifier,
    focused: Boolean,
    label: String?,
    isError: Boolean,
    enabled: Boolean,
    keyboardActions: KeyboardActions,
    keyboardOptions: KeyboardOptions,
    focusRequester: FocusRequester,
) = Labeled(label, focused, modifier) {
    AgloUnderlineTextField(
        getText = placeholderText,
        placeHolder = placeholder,
        onValueChanged = onValueChanged,
        isError = isError,
        enabled = enabled,
        keyboardActions = keyboardActions,
        keyboardOptions = keyboardOptions,
        focusRequester = focusRequester,
    )
}
