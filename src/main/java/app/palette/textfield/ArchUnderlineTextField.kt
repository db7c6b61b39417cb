/*
 * Draws a single-line-style text field that has only an animated underline, an optional trailing
 * error or password-visibility icon, and an error message that fades in below. Local state for
 * focus and password visibility is kept here. The focus callback of ArchBasicTextField writes
 * isFocused, which restarts a LaunchedEffect. That effect moves the shared Animatable toward the
 * color for the current state, and the Divider reads the Animatable's value on every frame. The
 * private PasswordEyeIcon flips isPasswordVisible, which decides whether the inner field masks its
 * text.
 */
package app.palette.textfield

import androidx.compose.animation.Animatable
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.palette.R
import app.modifier.suspendClickable

/**
 * A text field with only a bottom border (underline) whose color animates with
 * the enabled, error and focus state, plus an error message below it.
 */
@Composable
fun ArchUnderlineTextField(
    getText: () -> String,
    placeHolder: String,
    textStyle: TextStyle,
    textColor: Color,
    disabledColor: Color,
    cursorColor: Color,
    errorMessage: String?,
    errorMessageColor: Color,
    errorMessageStyle: TextStyle,
    errorIconColor: Color,
    lineColor: Color,
    focusedLineColor: Color,
    errorLineColor: Color,
    disabledLineColor: Color,
    onValueChanged: (String) -> Unit,
    modifier: Modifier = Modifier,
    testTag: String? = null,
    readOnly: Boolean = false,
    enabled: Boolean = true,
    isPassword: Boolean = false,
    isError: Boolean = false,
    animateLineColor: Boolean = true,
    showErrorIcon: Boolean = false,
    maxLines: Int = 1,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    onFocusChanged: (Boolean) -> Unit = {},
    focusRequester: FocusRequester = remember { FocusRequester() },
) {
    // Created once with the first lineColor and not keyed on it, so a later change to any line
    // color is only picked up the next time the effect animates.
    val animatedLineColor = remember { Animatable(lineColor) }
    var isFocused by remember { mutableStateOf(false) }
    var isPasswordVisible by remember { mutableStateOf(false) }
    // Recomputed whenever the text read through getText changes, so the eye icon appears after the
    // first character and disappears again when the field is cleared.
    val showPasswordIcon by remember(isPassword) {
        derivedStateOf { isPassword && getText().isNotEmpty() }
    }

    // Animate the underline towards the color of the current state
    LaunchedEffect(isError, isFocused, enabled) {
        // With animation off, the Animatable is never moved, so the underline keeps the initial
        // lineColor in every state.
        if (animateLineColor) {
            // The order sets the priority: disabled, then error, then unfocused, then focused. For
            // example, an enabled, focused field with isError true animates to errorLineColor.
            if (!enabled) {
                animatedLineColor.animateTo(disabledLineColor)
            } else if (isError) {
                animatedLineColor.animateTo(errorLineColor)
            } else if (!isFocused) {
                animatedLineColor.animateTo(lineColor)
            } else if (isFocused) {
                animatedLineColor.animateTo(focusedLineColor)
            }
        }
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 12.dp)
    ) {
        // The focus lambda updates isFocused before forwarding, so the underline effect restarts
        // on each focus change.
        ArchBasicTextField(
            getText,
            onValueChanged,
            textStyle.copy(color = if (enabled) textColor else disabledColor),
            { focused ->
                isFocused = focused
                onFocusChanged(focused)
            },
            if (enabled) cursorColor else disabledColor,
            testTag = testTag,
            enabled = enabled,
            isPassword = isPassword && !isPasswordVisible,
            readOnly = readOnly,
            placeholder = placeHolder,
            maxLines = maxLines,
            keyboardOptions = keyboardOptions,
            keyboardActions = keyboardActions,
            focusRequester = focusRequester,
            decorationBox = { innerTextField ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // weight(1f) gives the text all the width that the trailing icon does not use.
                    Box(
                        modifier = Modifier
                            .padding(horizontal = 8.dp)
                            .weight(1f)
                    ) {
                        innerTextField()
                    }
                    // The error icon takes precedence, so a password field that also shows the
                    // error icon never gets the eye toggle. Alpha 0 keeps the icon's space
                    // reserved, so the text width does not jump when an error appears.
                    if (showErrorIcon) {
                        // Keeps its space and only becomes visible on error
                        Icon(
                            painter = painterResource(R.drawable.ic_error),
                            contentDescription = null,
                            modifier = Modifier
                                .padding(end = 8.dp)
                                .alpha(if (isError) 1f else 0f),
                            tint = errorIconColor,
                        )
                    } else if (showPasswordIcon) {
                        PasswordEyeIcon(
                            visible = isPasswordVisible,
                            onToggle = { isPasswordVisible = !isPasswordVisible },
                        )
                    }
                }
            },
        )

        // Reading animatedLineColor.value here recomposes the divider on each animation frame.
        Divider(
            modifier = Modifier.padding(top = 12.dp),
            color = animatedLineColor.value,
            thickness = 1.dp,
        )

        // A null message and an empty message both hide the text.
        AnimatedVisibility(visible = !errorMessage.isNullOrEmpty()) {
            // The elvis covers null because the content can still compose while the exit animation
            // runs.
            Text(
                text = errorMessage ?: "",
                modifier = Modifier.padding(start = 8.dp, top = 8.dp),
                color = errorMessageColor,
                style = errorMessageStyle,
            )
        }
    }
}

/**
 * Shows the open-eye or closed-eye drawable according to visible, and hands the tap to onToggle.
 */
@Composable
private fun PasswordEyeIcon(
    visible: Boolean,
    onToggle: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The test tag and content description stay the same in both states, so tests find the icon
    // whether the password is shown or hidden.
    Image(
        painter = painterResource(if (visible) R.drawable.ic_password_visible else R.drawable.ic_password_hidden),
        contentDescription = "패스워드 보기",
        modifier = modifier
            .testTag("비밀번호보이기")
            .padding(end = 8.dp)
            .size(20.dp)
            .suspendClickable(false, onToggle),
    )
}
