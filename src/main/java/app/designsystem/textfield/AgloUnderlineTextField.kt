/*
 * Adapts a generic underline text field to the app theme by forwarding every caller option to
 * ArchUnderlineTextFieldContent and filling its colour and placeholder-typography slots from
 * AgloTheme. Text is passed on as the getText lambda rather than a String value, and edits come
 * back only through onValueChanged, so the caller owns the text state. Theme values are read
 * inside the composable, so they follow whichever AgloTheme is in scope.
 */
package app.designsystem.textfield

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.text.TextStyle
import app.palette.textfield.ArchUnderlineTextFieldContent
import app.theme2.AgloTheme

/**
 * Three parameters are renamed on the way through: supportingText becomes description,
 * showClearButton becomes enableClearIcon, and onValueChanged becomes onValueChange. The default
 * FocusRequester is remembered, so the same instance survives recomposition unless the caller
 * supplies its own. Description and tint both use the secondary colour, while the container and
 * the clear-icon background both use background.
 */
@Composable
fun AgloUnderlineTextField(
    getText: () -> String,
    placeHolder: String,
    onValueChanged: (String) -> Unit,
    modifier: Modifier = Modifier,
    label: String? = null,
    textStyle: TextStyle = AgloTheme.typography.bodyLarge,
    isError: Boolean = false,
    readOnly: Boolean = false,
    supportingText: String? = null,
    isMasked: Boolean = false,
    enabled: Boolean = true,
    showClearButton: Boolean = false,
    maxLines: Int = 1,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    onFocusChanged: (Boolean) -> Unit = {},
    focusRequester: FocusRequester = remember { FocusRequester() }
) {
    // Underline text field styled with AgloTheme colors and typography
    ArchUnderlineTextFieldContent(
        getText = getText,
        placeHolder = placeHolder,
        textStyle = textStyle,
        colorText = AgloTheme.colors.textColor,
        colorPlaceHolder = AgloTheme.colors.placeholderColor,
        colorErrorText = AgloTheme.colors.errorColor,
        colorDisableText = AgloTheme.colors.disabledColor,
        colorDescription = AgloTheme.colors.secondary,
        colorErrorContainer = AgloTheme.colors.errorContainer,
        colorTint = AgloTheme.colors.secondary,
        colorContainer = AgloTheme.colors.background,
        colorBackgroundClearIcon = AgloTheme.colors.background,
        typographyPlaceHolder = AgloTheme.typography.bodySmall,
        description = supportingText,
        onValueChange = onValueChanged,
        modifier = modifier,
        label = label,
        isMasked = isMasked,
        enabled = enabled,
        enableClearIcon = showClearButton,
        isError = isError,
        readOnly = readOnly,
        maxLines = maxLines,
        keyboardActions = keyboardActions,
        keyboardOptions = keyboardOptions,
        onFocusChanged = onFocusChanged,
        focusRequester = focusRequester
    )
}
