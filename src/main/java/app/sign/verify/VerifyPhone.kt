/*
 * Renders a phone-verification block: a phone field with a send or resend button and its error
 * line, then a section that appears while isShowError is true, holding a confirmation-code field,
 * a timer, a confirm button and an error line. The caller owns all state. Field states come in
 * through getter lambdas, and edits and clicks go back out through callbacks, so this code never
 * changes state itself. The flags decide what is shown and enabled. Locking the phone
 * (isPhoneEditable false) shows the timer and allows confirming.
 */
package app.sign.verify

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.auth.channel.LabelColumn
import app.designsystem.AgloButton
import app.designsystem.textfield.SignInTextField
import app.resources.R
import form.SignInFieldState
import app.theme2.AgloTheme

/**
 * Field states are passed as getters rather than values, so reads happen inside derivedStateOf
 * blocks and getText lambdas instead of in this function's own scope.
 */
@Composable
fun VerifyPhone(
    getPhoneFieldState: () -> SignInFieldState,
    getConfirmCodeFieldState: () -> SignInFieldState,
    verificationTimerText: String,
    isShowError: Boolean,
    isPhoneEditable: Boolean,
    isConfirmCodeEditable: Boolean,
    isProgress: Boolean,
    onPhoneChanged: (String) -> Unit,
    onConfirmCodeChanged: (String) -> Unit,
    onClickVerify: () -> Unit,
    onClickConfirm: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The verification title is drawn as a label above everything in the trailing block, which is
    // stacked in a column.
    LabelColumn(
        label = stringResource(R.string.verify_phone_title),
        modifier = modifier,
        labelStyle = AgloTheme.typography.labelLarge,
        labelColor = AgloTheme.colors.textPrimary,
    ) {
        // One focus manager serves both fields' keyboard actions and both buttons.
        val focusManager = LocalFocusManager.current
        // With IntrinsicSize.Min as the row height, the button's fillMaxHeight stretches it to the
        // text field's height instead of filling all available space.
        Row(
            modifier = Modifier.height(IntrinsicSize.Min),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The reads sit inside derivedStateOf, so this scope recomposes only when the
            // resulting Boolean flips, not on every keystroke. If isValid is null, the
            // comparison with false shows no error.
            val isPhoneError by remember {
                derivedStateOf { getPhoneFieldState().isValid == false && getPhoneFieldState().showError }
            }
            // The keyboard shows a Done key, but any IME action moves focus to the next focusable
            // element rather than closing the keyboard.
            SignInTextField(
                label = stringResource(R.string.verify_phone_number_label),
                isError = isPhoneError,
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done,
                ),
                keyboardActions = KeyboardActions(
                    onAny = { focusManager.moveFocus(FocusDirection.Next) },
                ),
                modifier = Modifier.weight(1f),
                getText = { getPhoneFieldState().text },
                onValueChange = onPhoneChanged,
                enabled = isPhoneEditable,
            )
            // Verification can be requested once the number is valid and the phone is not locked yet.
            val isVerifyEnabled by remember(isPhoneEditable) {
                // The remember key is needed because isPhoneEditable is a plain parameter, not
                // snapshot state. Without it, the derived value would keep the first value it
                // captured and never see later changes.
                derivedStateOf { getPhoneFieldState().isValid == true && isPhoneEditable }
            }
            // The label changes to the resend text whenever isShowError is true, which is also
            // when the code section below is visible. Clicking clears focus, hiding the keyboard,
            // before the callback runs.
            AgloButton(
                text = if (isShowError) {
                    stringResource(R.string.verify_phone_resend)
                } else {
                    stringResource(R.string.verify_phone_send)
                },
                enabled = isVerifyEnabled,
                textStyle = AgloTheme.typography.labelMedium,
                contentPadding = PaddingValues(horizontal = 11.dp),
                modifier = Modifier.fillMaxHeight(),
                onClick = {
                    focusManager.clearFocus()
                    onClickVerify()
                },
            )
        }
        // The message is exposed only while showError is set. Otherwise it is null, so the text
        // below collapses.
        val phoneErrorMessage by remember {
            derivedStateOf {
                if (getPhoneFieldState().showError) getPhoneFieldState().message else null
            }
        }
        // An error line shows for a null or an empty message alike. The elvis operator only
        // satisfies Text's non-null parameter.
        AnimatedVisibility(visible = !phoneErrorMessage.isNullOrEmpty()) {
            Text(
                text = phoneErrorMessage ?: "",
                style = AgloTheme.typography.labelSmall,
                color = AgloTheme.colors.textWarning,
                modifier = Modifier.padding(start = 12.dp, top = 8.dp),
            )
        }
        // The code-entry section slides in and out as a whole with isShowError.
        AnimatedVisibility(visible = isShowError) {
            Column {
                Row(
                    modifier = Modifier.height(IntrinsicSize.Min),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // The Box lets the timer text sit on top of the code field's right edge.
                    Box(modifier = Modifier.weight(1f)) {
                        // Same rule as the phone field: red styling needs both an explicit false
                        // validity and showError.
                        val isConfirmCodeError by remember {
                            derivedStateOf {
                                getConfirmCodeFieldState().isValid == false && getConfirmCodeFieldState().showError
                            }
                        }
                        // Any IME action on the code field clears focus and does not move on.
                        SignInTextField(
                            label = stringResource(R.string.verify_phone_code_label),
                            isError = isConfirmCodeError,
                            keyboardOptions = KeyboardOptions.Default.copy(
                                keyboardType = KeyboardType.Number,
                                imeAction = ImeAction.Done,
                            ),
                            keyboardActions = KeyboardActions(
                                onAny = { focusManager.clearFocus() },
                            ),
                            modifier = Modifier.fillMaxWidth(),
                            getText = { getConfirmCodeFieldState().text },
                            onValueChange = onConfirmCodeChanged,
                            enabled = isConfirmCodeEditable,
                        )
                        // The timer appears only after the phone is locked, aligned to the field's
                        // vertical center at its end.
                        if (!isPhoneEditable) {
                            Text(
                                text = verificationTimerText,
                                color = AgloTheme.colors.textSecondary,
                                style = AgloTheme.typography.bodyMedium,
                                textAlign = TextAlign.End,
                                modifier = Modifier
                                    .padding(top = 16.dp, end = 12.dp, bottom = 16.dp)
                                    .align(Alignment.CenterEnd),
                            )
                        }
                    }
                    // The confirm button is composed only while isProgress is true. It is enabled
                    // only when the phone is locked and the code is editable. For example,
                    // isPhoneEditable false with isConfirmCodeEditable true enables it, and any
                    // other combination disables it.
                    if (isProgress) {
                        AgloButton(
                            text = stringResource(R.string.verify_phone_confirm),
                            enabled = !isPhoneEditable && isConfirmCodeEditable,
                            textStyle = AgloTheme.typography.labelMedium,
                            contentPadding = PaddingValues(horizontal = 11.dp),
                            modifier = Modifier.fillMaxHeight(),
                            onClick = {
                                focusManager.clearFocus()
                                onClickConfirm()
                            },
                        )
                    }
                }
                // Follows the phone message pattern: null unless the code state's showError is
                // set.
                val confirmCodeErrorMessage by remember {
                    derivedStateOf {
                        if (getConfirmCodeFieldState().showError) getConfirmCodeFieldState().message else null
                    }
                }
                // The code error line animates independently of the section around it.
                AnimatedVisibility(visible = !confirmCodeErrorMessage.isNullOrEmpty()) {
                    Text(
                        text = confirmCodeErrorMessage ?: "",
                        style = AgloTheme.typography.labelSmall,
                        color = AgloTheme.colors.textWarning,
                        modifier = Modifier.padding(start = 12.dp, top = 8.dp),
                    )
                }
            }
        }
    }
}
