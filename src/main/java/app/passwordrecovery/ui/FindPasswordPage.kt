/*
 * Renders a password-recovery form: the user enters an email and a mobile number, requests a
 * verification code, types the code in and confirms. The composable holds no form data of its own.
 * All values come in through getter lambdas, and every edit or click goes out through a callback.
 * derivedStateOf wrappers around those getters decide which buttons are enabled, whether error
 * text shows and when a keyboard action may advance. Once a request is under way, the request
 * button becomes a resend button, and the view scrolls down and moves focus toward the code field.
 */
package app.passwordrecovery.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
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
import androidx.compose.ui.unit.dp
import form.SignInFieldState
import app.designsystem.AgloPrimaryButton
import app.designsystem.AgloOutlinedButton
import app.designsystem.textfield.AgloTextField
import app.resources.R
import app.theme2.AgloTheme

/**
 * Fields are flagged as errors only when isValid is exactly false, and count as valid only when it
 * is exactly true. Each getter is read inside derived state or a lambda, so only the readers of a
 * changed value recompose.
 */
@Composable
fun FindPasswordPage(
    isRequestingVerification: () -> Boolean,
    getEmailFieldState: () -> SignInFieldState,
    getMobileFieldState: () -> SignInFieldState,
    getVerificationFieldState: () -> SignInFieldState,
    getVerificationError: () -> String,
    getVerificationRemainSeconds: () -> Int,
    emailTextChanged: (String) -> Unit,
    mobileTextChanged: (String) -> Unit,
    verificationTextChanged: (String) -> Unit,
    onClickConfirm: () -> Unit,
    onClickRequestVerification: () -> Unit,
    modifier: Modifier = Modifier
) {
    val focusManager = LocalFocusManager.current
    // The remember call has no keys, so it keeps the lambdas from the first composition. Confirm
    // is allowed only while the countdown is running and the code is valid. For example, with 0
    // seconds left and a valid code, this is false.
    val isNext by remember { derivedStateOf { getVerificationRemainSeconds() > 0 && getVerificationFieldState().isValid == true } }
    val scrollState = rememberScrollState()

    Column(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween
    ) {
        // The weight makes the form take the height the bottom bar leaves over and scroll inside
        // it, so the confirm button stays pinned at the bottom.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(scrollState)
                .padding(horizontal = 16.dp)
        ) {
            // Any non-empty verification error also marks the email field red, even when the email
            // itself is valid.
            val isEmailFieldError by remember { derivedStateOf { getEmailFieldState().isValid == false || getVerificationError().isNotEmpty() } }
            AgloTextField(
                placeholderMessage = stringResource(R.string.find_password_email),
                onValueChange = emailTextChanged,
                errorText = getEmailFieldState().message,
                isError = isEmailFieldError,
                keyboardOptions = KeyboardOptions.Default.copy(
                    keyboardType = KeyboardType.Email,
                    imeAction = ImeAction.Next
                ),
                keyboardActions = KeyboardActions {
                    // The Next key moves focus only while the email field shows no error, so focus
                    // stays put for correction.
                    if (!isEmailFieldError) {
                        focusManager.moveFocus(FocusDirection.Down)
                    }
                },
                modifier = Modifier.padding(vertical = 24.dp),
                value = { getEmailFieldState().text }
            )

            Row(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                modifier = Modifier.height(IntrinsicSize.Min)
            ) {
                val isRequestVerificationEnabled by remember {
                    derivedStateOf {
                        // A code can be requested only when both fields are valid and no
                        // verification error is pending.
                        getMobileFieldState().isValid == true && getEmailFieldState().isValid == true && getVerificationError().isEmpty()
                    }
                }
                AgloTextField(
                    placeholderMessage = stringResource(R.string.find_password_mobile),
                    onValueChange = mobileTextChanged,
                    isError = getMobileFieldState().isValid == false || getVerificationError().isNotEmpty(),
                    keyboardOptions = KeyboardOptions.Default.copy(
                        keyboardType = KeyboardType.Number,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions {
                        // The Done key acts like the request button and respects the same enabled
                        // rule.
                        if (isRequestVerificationEnabled) {
                            onClickRequestVerification()
                        }
                    },
                    modifier = Modifier.weight(1f),
                    value = { getMobileFieldState().text }
                )
                if (isRequestingVerification()) {
                    // Scroll to the end and move focus on to the verification field
                    LaunchedEffect(Unit) {
                        // Int.MAX_VALUE is clamped to the maximum scroll offset, so this lands at
                        // the bottom of the form.
                        scrollState.scrollTo(Int.MAX_VALUE)
                        focusManager.moveFocus(FocusDirection.Down)
                    }
                    AgloOutlinedButton(
                        label = stringResource(R.string.find_password_resend_verification),
                        onClick = onClickRequestVerification,
                        contentStyle = AgloTheme.typography.buttonSmall,
                        enabled = isRequestVerificationEnabled,
                        modifier = Modifier.fillMaxHeight(),
                        padding = PaddingValues(horizontal = 18.dp)
                    )
                } else {
                    AgloPrimaryButton(
                        label = stringResource(R.string.find_password_request_verification),
                        onClick = onClickRequestVerification,
                        contentStyle = AgloTheme.typography.buttonSmall,
                        modifier = Modifier.fillMaxHeight(),
                        padding = PaddingValues(horizontal = 11.dp),
                        enabled = isRequestVerificationEnabled
                    )
                }
            }

            // The mobile field's own message wins over the verification error when it isn't blank
            val verificationErrorMessage by remember {
                derivedStateOf {
                    // A null or blank mobile message falls back to the verification error. For
                    // example, a message of " " yields the verification error, while "Invalid
                    // number" hides it.
                    getMobileFieldState().message?.takeIf { it.isNotBlank() } ?: getVerificationError()
                }
            }
            // The error caption animates in only when one of the two sources has visible text.
            val isVerificationErrorVisible by remember { derivedStateOf { verificationErrorMessage.isNotBlank() } }
            AnimatedVisibility(visible = isVerificationErrorVisible) {
                Text(
                    text = verificationErrorMessage,
                    style = AgloTheme.typography.caption,
                    color = AgloTheme.colors.error,
                    modifier = Modifier.padding(start = 12.dp, top = 8.dp)
                )
            }

            Box(modifier = Modifier.padding(top = 8.dp, bottom = 52.dp)) {
                AgloTextField(
                    placeholderMessage = stringResource(R.string.find_password_verification_code),
                    onValueChange = verificationTextChanged,
                    errorText = getVerificationFieldState().message,
                    isError = getVerificationFieldState().isValid == false,
                    keyboardOptions = KeyboardOptions.Default.copy(
                        keyboardType = KeyboardType.Text,
                        imeAction = ImeAction.Done
                    ),
                    keyboardActions = KeyboardActions {
                        // Done on the code field confirms only under the same condition that
                        // enables the Confirm button.
                        if (isNext) {
                            onClickConfirm()
                        }
                    },
                    value = { getVerificationFieldState().text }
                )
                // The timer is overlaid at the top end of the Box over the code field and
                // disappears once the count reaches zero.
                val isResendVerification by remember { derivedStateOf { getVerificationRemainSeconds() > 0 } }
                if (isResendVerification) {
                    // Minutes and seconds are zero-padded. For example, 125 seconds gives 125 / 60
                    // = 2 and 125 % 60 = 5, shown as "02:05". String.format uses the default
                    // locale.
                    Text(
                        text = String.format(
                            "%02d:%02d",
                            getVerificationRemainSeconds() / 60,
                            getVerificationRemainSeconds() % 60
                        ),
                        color = AgloTheme.colors.accent,
                        style = AgloTheme.typography.bodyMedium,
                        modifier = Modifier
                            .align(Alignment.TopEnd)
                            .padding(top = 16.dp, end = 12.dp)
                    )
                }
            }
        }

        // The divider and the confirm button sit outside the scrolling column, so they do not
        // scroll with the form.
        Column {
            Divider(
                thickness = 1.dp,
                color = AgloTheme.colors.divider,
                modifier = Modifier.fillMaxWidth()
            )
            // The button has no guard of its own beyond enabled = isNext, which is the same rule
            // the Done key on the code field checks.
            AgloPrimaryButton(
                label = stringResource(R.string.find_password_confirm),
                onClick = onClickConfirm,
                contentStyle = AgloTheme.typography.buttonLarge,
                enabled = isNext,
                padding = PaddingValues(vertical = 19.dp),
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 14.dp)
                    .fillMaxWidth()
            )
        }
    }
}
