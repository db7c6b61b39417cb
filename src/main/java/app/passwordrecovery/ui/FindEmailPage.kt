/*
 * Builds the Compose screens for recovering an account email: a phone verification page and a
 * result page showing the account found and its sign-in channels. MobileVerificationPage passes
 * field-state getters and callbacks to AgloVerifyPhone, and enables its bottom confirm button only
 * when phone verification is enabled and the confirm-code field is valid.
 * renderFindEmailResultPage reads a FindEmailViewModel.UiState and shows found or not-found text,
 * the channel list, an optional full-id helper and an FAQ link. Clicks go back through the
 * caller's lambdas, and no state is held here.
 */
package app.passwordrecovery.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.designsystem.AgloBlackPrimaryButton
import app.di.StringIds
import app.sign.verify.FindFullIdComponent
import app.sign.verify.AgloVerifyPhone
import app.channel.SignChannel
import app.sign.verify.SignChannelList
import form.SignInFieldState
import app.bratevel.signin.LinkText
import app.theme.AppTheme
import app.modifier.suspendClickable
import recover.FindEmailViewModel

/**
 * Field states arrive as getters, so they are read where they are used: inside AgloVerifyPhone and
 * inside the derived state below.
 */
@Composable
internal fun MobileVerificationPage(
    getPhoneFieldState: () -> SignInFieldState,
    getConfirmCodeFieldState: () -> SignInFieldState,
    verificationTimerText: String,
    phoneVerifyEnabled: Boolean,
    codeVerifyEnabled: Boolean,
    isTimerVisible: Boolean,
    onPhoneChanged: (String) -> Unit,
    onConfirmCodeChanged: (String) -> Unit,
    onClickVerify: () -> Unit,
    onClickConfirm: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        // weight(1f) takes the remaining height, which keeps the divider and confirm button pinned
        // to the bottom of the outer column.
        Column(modifier = Modifier.weight(1f)) {
            // isVerified is fixed to false, and isCodeSent follows isTimerVisible, so a visible
            // timer is what marks the code as sent.
            AgloVerifyPhone(
                getPhoneFieldState = getPhoneFieldState,
                getConfirmCodeFieldState = getConfirmCodeFieldState,
                verificationTimerText = verificationTimerText,
                isVerified = false,
                showConfirmField = codeVerifyEnabled,
                isEnabled = true,
                isCodeSent = isTimerVisible,
                onPhoneChanged = onPhoneChanged,
                onConfirmCodeChanged = onConfirmCodeChanged,
                onClickVerify = onClickVerify,
                onClickConfirm = onClickConfirm,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 24.dp),
            )
        }
        Column {
            Divider(
                modifier = Modifier.fillMaxWidth(),
                color = AppTheme.colors.divider,
                thickness = 1.dp,
            )
            // Recomputed only when the phone verification flag changes; reads the code field state lazily.
            val isConfirmEnabled by remember(phoneVerifyEnabled) {
                // Example: with phoneVerifyEnabled true and the code field's isValid not yet true,
                // the button stays disabled; it enables once the field reports isValid true.
                derivedStateOf { isVerifyEnabled(phoneVerifyEnabled, getConfirmCodeFieldState) }
            }
            // This button calls the same onClickConfirm as the inline confirm passed to
            // AgloVerifyPhone, so both trigger one confirm action.
            AgloBlackPrimaryButton(
                label = stringResource(StringIds.confirm),
                onClick = onClickConfirm,
                contentStyle = AppTheme.typography.button,
                enabled = isConfirmEnabled,
                padding = PaddingValues(horizontal = 0.dp, vertical = 19.dp),
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 14.dp)
                    .fillMaxWidth(),
            )
        }
    }
}

/**
 * Only the title changes with hasAccounts; the caption below shows the same description in both
 * cases.
 */
@Composable
private fun renderAccountInfoDescription(
    hasAccounts: Boolean,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = if (hasAccounts) {
                stringResource(StringIds.accountInfoFoundTitle)
            } else {
                stringResource(StringIds.accountInfoNotFoundTitle)
            },
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.body,
        )
        Text(
            text = stringResource(StringIds.accountInfoDescription),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.caption,
        )
    }
}

/**
 * The top column takes all space left above the FAQ link, so the link stays at the bottom of the
 * screen.
 */
@Composable
fun renderFindEmailResultPage(
    uiState: FindEmailViewModel.UiState,
    onClickLogin: (List<SignChannel>) -> Unit,
    onClickFAQ: () -> Unit,
    onClickFindFullId: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
    ) {
        Column(modifier = Modifier.fillMaxWidth().weight(1f)) {
            renderAccountInfoDescription(
                hasAccounts = uiState.accountInfo.isFound,
                modifier = Modifier.fillMaxWidth().padding(top = 24.dp),
            )
            // accountInfo.text is shown whether or not an account was found, and any click
            // forwards the whole uiState.channels list rather than one channel.
            SignChannelList(
                email = uiState.accountInfo.text,
                channels = uiState.channels,
                onClick = { onLoginClicked(onClickLogin, uiState) },
                modifier = Modifier.fillMaxWidth().padding(top = 32.dp),
            )
            // The full-id helper appears only for a found account, matching the found title chosen
            // above.
            if (uiState.accountInfo.isFound) {
                FindFullIdComponent(
                    modifier = Modifier.padding(top = 24.dp).suspendClickable(false, onClickFindFullId),
                )
            }
        }
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(8.dp),
            modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
        ) {
            LinkText(stringResource(StringIds.register_password_faq), modifier = Modifier.suspendClickable(false, onClickFAQ))
        }
    }
}

/**
 * Uses the uiState captured when the click lambda was built during composition.
 */
private fun onLoginClicked(onClickLogin: (List<SignChannel>) -> Unit, uiState: FindEmailViewModel.UiState) {
    onClickLogin(uiState.channels)
}

/**
 * Short-circuits, so the getter runs only when isEnabled is true, and == true means any isValid
 * other than true gives false.
 */
private fun isVerifyEnabled(isEnabled: Boolean, getFieldState: () -> SignInFieldState): Boolean {
    return isEnabled && getFieldState().isValid == true
}
