/*
 * Wraps Compose's BasicTextField so callers supply the text through a getter and receive edits and
 * focus changes through callbacks. Edits longer than maxLength are dropped instead of being
 * reported. A maxLines of 0 means unlimited, and 1 makes the field single-line. isPassword swaps
 * in a masking transformation. The decoration box draws the placeholder, in the given color, under
 * the inner field while getText returns an empty string.
 */
package app.palette.textfield

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.VisualTransformation

@Composable
fun ArchBasicTextField(
    getText: () -> String,
    onValueChanged: (String) -> Unit,
    textStyle: TextStyle,
    onFocusChanged: (Boolean) -> Unit,
    color: Color,
    modifier: Modifier = Modifier,
    testTag: String? = null,
    enabled: Boolean = true,
    isPassword: Boolean = false,
    readOnly: Boolean = false,
    placeholder: String = "",
    maxLines: Int = 1,
    maxLength: Int = Int.MAX_VALUE,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    focusRequester: FocusRequester = remember { FocusRequester() },
    decorationBox: @Composable (innerTextField: @Composable () -> Unit) -> Unit = { it() },
) {
    val text = getText()
    // A value of 0 maps to Int.MAX_VALUE, giving an unbounded multi-line field; any other value
    // passes through, and 1 also turns on singleLine below.
    val maxLinesResolved = if (maxLines == 0) Int.MAX_VALUE else maxLines
    val visualTransformation =
        if (isPassword) PasswordVisualExceptEndTransformation() else VisualTransformation.None
    // The tag is added only when one is given, and it is chained after the caller's modifier so
    // both apply.
    val modifierWithTag = if (testTag != null) Modifier.testTag(testTag) else Modifier

    BasicTextField(
        value = text,
        onValueChange = { newText -> notifyIfWithinLimit(maxLength, onValueChanged, newText) },
        modifier =
            modifier
                .then(modifierWithTag)
                .focusRequester(focusRequester)
                .onFocusChanged { focusState -> notifyValueChanged(onFocusChanged, focusState) },
        enabled = enabled,
        readOnly = readOnly,
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = maxLines == 1,
        maxLines = maxLinesResolved,
        visualTransformation = visualTransformation,
        decorationBox = { innerTextField ->
            decorationBox {
                Box {
                    // The derived state reads getText, so placeholder visibility is recomputed
                    // from the current text; remember keeps the same derived state object across
                    // recompositions.
                    val textIsEmpty = remember { derivedStateOf { isTextEmpty(getText) } }
                    if (isPlaceholderVisible(textIsEmpty)) {
                        // The placeholder is emitted before innerTextField inside the Box, so the
                        // typed text and cursor draw on top of it.
                        Text(text = placeholder, style = textStyle.copy(color = color))
                    }
                    innerTextField()
                }
            }
        },
    )
}

/**
 * Only the isFocused flag is forwarded, so callers get one Boolean per focus event.
 */
private fun notifyValueChanged(
    onFocusChanged: (Boolean) -> Unit,
    focusState: FocusState,
) = onFocusChanged(focusState.isFocused)

/**
 * An edit that exceeds maxLength is silently discarded. For example, with maxLength = 3 and text
 * "abc", typing "d" never reaches onValueChanged, and the field keeps showing what getText
 * returns.
 */
private fun notifyIfWithinLimit(
    maxLength: Int,
    onValueChanged: (String) -> Unit,
    newText: String,
) {
    if (newText.length <= maxLength) onValueChanged(newText)
}

private fun isTextEmpty(getText: () -> String): Boolean {
    return getText().length == 0
}

private fun isPlaceholderVisible(textIsEmpty: State<Boolean>): Boolean {
    return textIsEmpty.value
}
