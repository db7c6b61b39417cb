/*
 * Stacks an optional label over an ArchUnderlineTextField in one Column and maps this function's
 * colour names onto the field's colour slots, passing the text, focus and keyboard wiring straight
 * through.
 */
package app.palette.textfield

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle

/**
 * An ArchUnderlineTextField with [label] above it and [description] below it, in [colorErrorText]
 * while [isError], in [typographyPlaceHolder]; [isMasked] hides the text as a password's. The field
 * draws no clear icon and keeps its own placeholder and container colours, so [enableClearIcon],
 * [colorPlaceHolder], [colorErrorContainer], [colorContainer] and [colorBackgroundClearIcon] go
 * unused.
 */
@Composable
fun ArchUnderlineTextFieldContent(
    getText: () -> String,
    placeHolder: String,
    textStyle: TextStyle,
    colorText: Color,
    colorPlaceHolder: Color,
    colorErrorText: Color,
    colorDisableText: Color,
    colorDescription: Color,
    colorErrorContainer: Color,
    colorTint: Color,
    colorContainer: Color,
    colorBackgroundClearIcon: Color,
    typographyPlaceHolder: TextStyle,
    description: String?,
    onValueChange: (String) -> Unit,
    modifier: Modifier,
    label: String?,
    isMasked: Boolean,
    enabled: Boolean,
    enableClearIcon: Boolean,
    isError: Boolean,
    readOnly: Boolean,
    maxLines: Int,
    keyboardActions: KeyboardActions,
    keyboardOptions: KeyboardOptions,
    onFocusChanged: (Boolean) -> Unit,
    focusRequester: FocusRequester,
) {
    Column(modifier = modifier) {
        // The label takes the input's own textStyle and the description colour, and is left out
        // entirely when null.
        label?.let { Text(text = it, style = textStyle, color = colorDescription) }
        // The description goes in as the field's error message in every state, and only its colour
        // follows isError. colorText serves as text, cursor and focused line colour, and the
        // placeholder doubles as the test tag.
        ArchUnderlineTextField(
            getText = getText,
            placeHolder = placeHolder,
            textStyle = textStyle,
            textColor = colorText,
            disabledColor = colorDisableText,
            cursorColor = colorText,
            errorMessage = description,
            errorMessageColor = if (isError) colorErrorText else colorDescription,
            errorMessageStyle = typographyPlaceHolder,
            errorIconColor = colorErrorText,
            lineColor = colorTint,
            focusedLineColor = colorText,
            errorLineColor = colorErrorText,
            disabledLineColor = colorDisableText,
            onValueChanged = onValueChange,
            testTag = placeHolder,
            readOnly = readOnly,
            enabled = enabled,
            isPassword = isMasked,
            isError = isError,
            maxLines = maxLines,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            onFocusChanged = onFocusChanged,
            focusRequester = focusRequester,
        )
    }
}
