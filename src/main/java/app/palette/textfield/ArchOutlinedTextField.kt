/*
 * Renders an outlined text input whose one-dp border color tracks the enabled, error and focus
 * state, with an optional trailing error icon or password toggle and an error message that
 * animates in below. Text is pulled through getText and pushed back through onValueChanged, so the
 * caller owns the value and this composable keeps only focus and password-visibility state. Focus
 * reported by ArchBasicTextField updates isFocused, which is a key of the LaunchedEffect that
 * picks and animates the border color. Tapping the password image flips isPasswordVisible, which
 * feeds isTextHidden and so the masking in ArchBasicTextField.
 */
package app.palette.textfield

import androidx.compose.animation.Animatable
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import common.R
import app.modifier.suspendClickable

/**
 * Arch Outlined Text Field - text field with a border
 *
 * Features:
 * - Border color animates with the enabled, error and focus state
 * - Optional error icon or password visibility toggle at the end
 * - Error message shown below the field when it is not empty
 */
@Composable
fun ArchOutlinedTextField(
    // State
    getText: () -> String,
    onValueChanged: (String) -> Unit,

    // Styling
    textStyle: TextStyle,
    textColor: Color,
    disabledTextColor: Color,
    cursorColor: Color,
    errorMessageColor: Color,
    iconColor: Color,
    errorMessageStyle: TextStyle,

    // Border styling
    unfocusedBorderColor: Color,
    focusedBorderColor: Color,
    errorBorderColor: Color,
    disabledBorderColor: Color,

    // Shape
    shape: Shape,

    // Modifiers
    modifier: Modifier = Modifier,
    textFieldModifier: Modifier = Modifier,
    errorMessageModifier: Modifier = Modifier,

    // Content
    hint: String? = null,
    placeholder: String = "",

    // State
    isError: Boolean = false,
    showErrorIcon: Boolean = false,
    errorMessage: String? = null,
    singleLine: Boolean = false,
    animateBorderColor: Boolean = true,
    enabled: Boolean = true,
    isPassword: Boolean = false,

    // Constraints
    minLines: Int = 1,
    maxLines: Int = Int.MAX_VALUE,

    // Keyboard
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,

    // Interaction
    onFocusChanged: (Boolean) -> Unit = {},
    focusRequester: FocusRequester = remember { FocusRequester() }
) {
    // State
    val borderColor = remember { Animatable(unfocusedBorderColor) }
    // Only written by the focus callback passed to ArchBasicTextField. Because it is an effect
    // key, each focus change restarts the border animation.
    var isFocused by remember { mutableStateOf(false) }
    // Survives recomposition but not a change of isPassword. It starts false, so a password field
    // begins masked.
    var isPasswordVisible by remember { mutableStateOf(false) }
    // Keyed on isPassword so the derived state is rebuilt if that flag changes. Reading
    // isPasswordVisible inside derivedStateOf makes each toggle update it. Example: isPassword
    // true and isPasswordVisible false gives true, so text is masked.
    val isTextHidden by remember(isPassword) { derivedStateOf { isPassword && !isPasswordVisible } }

    // Animation for border color
    LaunchedEffect(animateBorderColor, enabled, isError, isFocused) {
        // When animation is off, the effect does nothing, so the border keeps whatever color it
        // last reached, which is unfocusedBorderColor on first composition.
        if (animateBorderColor) {
            // Disabled wins over every other state, so a disabled field in error still gets
            // disabledBorderColor.
            if (enabled) {
                // Error is checked before focus. Example: enabled, isError true and focused gives
                // errorBorderColor.
                if (isError) {
                    borderColor.animateTo(errorBorderColor)
                } else if (!isFocused) {
                    // Enabled, no error and not focused.
                    borderColor.animateTo(unfocusedBorderColor)
                } else {
                    // Only reached when enabled, not in error and focused.
                    borderColor.animateTo(focusedBorderColor)
                }
            } else {
                // A new key change cancels the running effect, so a half-finished animation is
                // replaced rather than queued.
                borderColor.animateTo(disabledBorderColor)
            }
        }
    }

    // The caller's modifier comes first, and full width is always added after it.
    Column(modifier = modifier.fillMaxWidth()) {
        // Text field
        ArchBasicTextField(
            getText,
            onValueChanged,
            textStyle.copy(color = if (enabled) textColor else disabledTextColor),
            { focused: Boolean ->
                isFocused = focused
                // isFocused is set before the caller is told, so the border reacts even if the
                // caller ignores focus.
                onFocusChanged(focused)
            },
            if (enabled) cursorColor else disabledTextColor,
            Modifier
                .fillMaxWidth()
                .composed { border(1.dp, borderColor.value, shape) },
            testTag = hint,
            enabled = enabled,
            isPassword = isTextHidden,
            placeholder = placeholder,
            maxLines = if (singleLine) 1 else maxLines,
            keyboardActions = keyboardActions,
            keyboardOptions = keyboardOptions,
            focusRequester = focusRequester
        ) { innerTextField ->
            Row(
                modifier = textFieldModifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Text input
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.CenterStart
                ) {
                    // The weighted Box gives the input all width left over after the trailing
                    // icon.
                    innerTextField()
                }

                // Trailing icon
                if (showErrorIcon) {
                    // The icon stays in the layout and only its alpha changes with isError, so its
                    // space is reserved and the text width does not shift. Because this branch
                    // comes first, showErrorIcon hides the password toggle even when isPassword is
                    // true, and the text then stays masked.
                    Icon(
                        painter = painterResource(R.drawable.ic_error),
                        contentDescription = null,
                        modifier = Modifier
                            .padding(start = 8.dp)
                            .alpha(if (isError) 1f else 0f),
                        tint = iconColor
                    )
                } else if (isPassword) {
                    // Each tap flips isPasswordVisible, which changes both this image and
                    // isTextHidden.
                    Image(
                        painter = painterResource(
                            if (isPasswordVisible) R.drawable.ic_password_visible else R.drawable.ic_password_hidden
                        ),
                        contentDescription = "\ud328\uc2a4\uc6cc\ub4dc \ubcf4\uae30",
                        modifier = Modifier
                            .padding(start = 8.dp)
                            .suspendClickable { isPasswordVisible = !isPasswordVisible }
                    )
                }
            }
        }

        // Error message
        AnimatedVisibility(
            visible = !errorMessage.isNullOrEmpty()
        ) {
            // The null fallback lets the Text still compose while the message fades out after
            // errorMessage becomes null.
            Text(
                text = errorMessage ?: "",
                modifier = errorMessageModifier,
                color = errorMessageColor,
                style = errorMessageStyle
            )
        }
    }
}
