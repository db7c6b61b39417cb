/*
 * Builds a phone-verification form in Compose. It has a phone field with a request/resend button
 * and an error caption. After a code is sent, a code field appears with a countdown text and, when
 * allowed, a confirm button. The caller owns the field text, validity and flags, and this
 * composable only reads them and reports input and clicks through the callbacks. Field states are
 * read through the getter lambdas inside derivedStateOf, so the composable reacts to their changes
 * without taking them as values. One remembered focusFlag links each verify request to moving
 * focus into the code field.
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
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import app.designsystem.AgloBlackPrimaryButton
import form.SignInFieldState
import resources.R
import app.designsystem.textfield.AgloTextField
import app.theme2.AgloTheme

@Composable
fun AgloVerifyPhone(
    getPhoneFieldState: () -> SignInFieldState,
    getConfirmCodeFieldState: () -> SignInFieldState,
    verificationTimerText: String,
    isCodeSent: Boolean,
    isVerified: Boolean,
    isEnabled: Boolean,
    showConfirmField: Boolean,
    onPhoneChanged: (String) -> Unit,
    onConfirmCodeChanged: (String) -> Unit,
    onClickVerify: () -> Unit,
    onClickConfirm: () -> Unit,
    modifier: Modifier = Modifier
) {
    Column(modifier = modifier, verticalArrangement = Arrangement.spacedBy(8.dp), horizontalAlignment = Alignment.Start) {
        // Captured here so the code field's keyboard action and the confirm button can clear focus
        // after a confirm.
        val focusManager = LocalFocusManager.current
        // Replaced on every verify request; the confirm-code field requests focus when it changes.
        val focusFlag = remember { mutableStateOf<Any?>(null) }
        Row(modifier = Modifier.height(IntrinsicSize.Min), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            // The field shows red only when isValid equals false and showError is set, so an
            // invalid field that is not yet showing errors stays neutral.
            val phoneErrorState = remember {
                derivedStateOf { getPhoneFieldState().isValid == false && getPhoneFieldState().showError }
            }
            val phoneFieldFocus = remember { FocusRequester() }
            // Keyed on Unit, so focus moves to the phone field once, when it first enters
            // composition, and not on every recomposition.
            LaunchedEffect(Unit) { phoneFieldFocus.requestFocus() }
            val phoneNumberLabel = stringResource(R.string.verify_phone_hint)
            // Any keyboard action calls onClickVerify and then stores a new Any(). A fresh
            // instance never equals the previous one, so the code field's snapshotFlow emits again
            // even on a repeated request.
            AgloTextField(
                value = { getPhoneFieldState().text },
                placeholderMessage = phoneNumberLabel,
                onValueChange = onPhoneChanged,
                modifier = Modifier.weight(1f),
                isError = phoneErrorState.value,
                isEnabled = isEnabled,
                keyboardActions = KeyboardActions(
                    onAny = {
                        onClickVerify()
                        focusFlag.value = Any()
                    }
                ),
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Number,
                    imeAction = ImeAction.Done
                ),
                focusRequester = phoneFieldFocus
            )
            // Keyed on isVerified because the derivedStateOf lambda captures that parameter;
            // without the key it would keep the first value. Example: valid phone and isVerified
            // false gives enabled, and isVerified true disables it whatever the phone state.
            val verifyEnabledState = remember(isVerified) {
                derivedStateOf { getPhoneFieldState().isValid == true && !isVerified }
            }
            // The label switches from request to resend as soon as isCodeSent is true.
            val buttonText = if (isCodeSent) stringResource(R.string.verify_phone_resend) else stringResource(R.string.verify_phone_request)
            // The button sets the flag before calling onClickVerify, while the keyboard path does
            // it after; both paths end with a changed flag.
            AgloBlackPrimaryButton(
                label = buttonText,
                onClick = {
                    focusFlag.value = Any()
                    onClickVerify()
                },
                modifier = Modifier.fillMaxHeight(),
                enabled = verifyEnabledState.value,
                padding = PaddingValues(horizontal = 11.dp),
                contentStyle = AgloTheme.typography.label
            )
        }
        // The message is exposed only while showError is set. A null or empty message hides the
        // caption below.
        val phoneMessage = remember {
            derivedStateOf { if (getPhoneFieldState().showError) getPhoneFieldState().message else null }
        }
        AnimatedVisibility(visible = !phoneMessage.value.isNullOrEmpty()) {
            // The fallback to an empty string keeps the Text valid while the exit animation runs
            // after the message has become null.
            Text(
                text = phoneMessage.value ?: "",
                modifier = Modifier.padding(start = 12.dp),
                color = AgloTheme.colors.error,
                style = AgloTheme.typography.caption
            )
        }
        // The code section and the effects inside it enter composition only while isCodeSent is
        // true, and they are disposed when it turns false.
        AnimatedVisibility(visible = isCodeSent) {
            Column {
                Row(modifier = Modifier.height(IntrinsicSize.Min), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Box(modifier = Modifier.weight(1f)) {
                        val confirmCodeErrorState = remember {
                            derivedStateOf { getConfirmCodeFieldState().isValid == false && getConfirmCodeFieldState().showError }
                        }
                        val confirmCodeFieldFocus = remember { FocusRequester() }
                        // filterNotNull skips the initial null, so focus does not move before any
                        // request. snapshotFlow emits the current value when collection starts, so
                        // on the first request the flag is already set when this section appears,
                        // and focus moves in at once. Each later resend stores a new Any, which
                        // refocuses the field.
                        LaunchedEffect(Unit) {
                            snapshotFlow { focusFlag.value }
                                .filterNotNull()
                                .collectLatest { confirmCodeFieldFocus.requestFocus() }
                        }
                        // Its keyboard action calls onClickConfirm first and then clears focus.
                        AgloTextField(
                            value = { getConfirmCodeFieldState().text },
                            placeholderMessage = stringResource(R.string.verify_code_hint),
                            onValueChange = onConfirmCodeChanged,
                            modifier = Modifier.fillMaxWidth(),
                            isError = confirmCodeErrorState.value,
                            isEnabled = isEnabled,
                            keyboardActions = KeyboardActions(
                                onAny = {
                                    onClickConfirm()
                                    focusManager.clearFocus()
                                }
                            ),
                            keyboardOptions = KeyboardOptions.Default.copy(
                                keyboardType = KeyboardType.Number,
                                imeAction = ImeAction.Done
                            ),
                            focusRequester = confirmCodeFieldFocus
                        )
                        // Aligned to the top end inside the Box, the timer sits over the right
                        // side of the code field. It is removed once isVerified is true.
                        if (!isVerified) {
                            Text(
                                text = verificationTimerText,
                                modifier = Modifier
                                    .padding(top = 16.dp, end = 12.dp, bottom = 16.dp)
                                    .align(Alignment.TopEnd),
                                color = AgloTheme.colors.accent,
                                textAlign = TextAlign.Center,
                                style = AgloTheme.typography.body
                            )
                        }
                    }
                    // The confirm button exists only when showConfirmField is true. It is enabled
                    // only while not verified and while isEnabled holds.
                    if (showConfirmField) {
                        val confirmButtonEnabled = !isVerified && isEnabled
                        AgloBlackPrimaryButton(
                            label = stringResource(R.string.verify_code_confirm),
                            onClick = {
                                focusManager.clearFocus()
                                onClickConfirm()
                            },
                            modifier = Modifier.fillMaxHeight(),
                            enabled = confirmButtonEnabled,
                            padding = PaddingValues(horizontal = 11.dp),
                            contentStyle = AgloTheme.typography.label
                        )
                    }
                }
                // This follows the same rule as the phone caption: the code field's message shows
                // only while its showError flag is set.
                val confirmedText = remember {
                    derivedStateOf { if (getConfirmCodeFieldState().showError) getConfirmCodeFieldState().message else null }
                }
                AnimatedVisibility(visible = !confirmedText.value.isNullOrEmpty()) {
                    Text(
                        text = confirmedText.value ?: "",
                        modifier = Modifier.padding(start = 12.dp),
                        color = AgloTheme.colors.error,
                        style = AgloTheme.typography.caption
                    )
                }
            }
        }
    }
}
