/*
 * Builds a Compose sign-in screen that stacks an email and password form, find-ID and
 * find-password links, and a social sign-in block inside a scaffold with a vertically scrolling
 * column. The public composable keeps no state of its own. Field states arrive as getter lambdas,
 * and every user action leaves through a callback, so the caller owns the form state and decides
 * what each button does. The private composables only lay out and style pieces, and they pass
 * those same callbacks down. Inside the form, the keyboard moves focus from email to password, and
 * focus is cleared before login runs.
 */
package app.bratevel.signin

import android.view.View
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import form.SignInFieldState
import app.channel.SignChannel
import app.auth.channel.SignChannelView
import app.modifier.suspendClickable
import app.designsystem.AgloOutlinedButton
import app.designsystem.AgloPrimaryButton
import app.designsystem.AgloScaffold
import app.designsystem.textfield.TextField
import app.di.StringIds
import app.theme2.AgloTheme

/**
 * Field states are passed as getters rather than values, so the text fields read the current state
 * themselves. `loginEnabled` is a plain value that the caller must recompute whenever either field
 * changes.
 */
@Composable
fun AgloSignInScreen(
    getEmailFieldState: () -> SignInFieldState,
    getPasswordFieldState: () -> SignInFieldState,
    loginEnabled: Boolean,
    onEmailChanged: (String) -> Unit,
    onPasswordChanged: (String) -> Unit,
    onClickLogin: () -> Unit,
    onClickFindId: () -> Unit,
    onClickFindPassword: () -> Unit,
    onClickSocialChannel: (View, SignChannel) -> Unit,
    onClickSignUpByEmail: () -> Unit,
    onClickCannotSignInSocialAccount: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The title comes from a string resource. The navigation icon is a shared instance, not one
    // built on each composition.
    AgloScaffold(
        modifier = modifier,
        title = stringResource(StringIds.sign_in_title),
        navigationIcon = SignInScreenSingletons.navigationIcon,
        content = {
            Column(
                modifier = Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
                verticalArrangement = Arrangement.SpaceBetween,
            ) {
                // The form and the find links share one padded column, so the links are centred
                // under the form with the same 16dp side inset.
                Column(
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 56.dp),
                ) {
                    LoginComponent(
                        getEmailFieldState = getEmailFieldState,
                        getPasswordFieldState = getPasswordFieldState,
                        loginEnabled = loginEnabled,
                        onEmailChanged = onEmailChanged,
                        onPasswordChanged = onPasswordChanged,
                        onClickLogin = onClickLogin,
                    )
                    SignFindIdPasswordButtons(
                        onClickFindId = onClickFindId,
                        onClickFindPassword = onClickFindPassword,
                        modifier = Modifier.align(Alignment.CenterHorizontally).padding(top = 24.dp),
                    )
                }

                // The social block gets its own 16dp padding on every side and fills the width of
                // the outer column.
                SocialComponent(
                    onClickSocialChannel = onClickSocialChannel,
                    onClickSignUpByEmail = onClickSignUpByEmail,
                    onClickCannotSignInSocialAccount = onClickCannotSignInSocialAccount,
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                )
            }
        },
    )
}

/**
 * This only draws underlined text. Click handling comes from the caller's modifier. Because the
 * 8dp padding is chained after that modifier, the padding falls inside any clickable area the
 * caller adds, which enlarges the touch target.
 */
@Composable
private fun CannotSignInSocialAccount(
    modifier: Modifier = Modifier,
) {
    Text(
        modifier = modifier.padding(8.dp),
        text = stringResource(StringIds.sign_in_cannot_access_prev_snsaccount),
        color = AgloTheme.colors.text,
        style = AgloTheme.typography.body,
        textDecoration = TextDecoration.Underline,
    )
}

@Composable
private fun LoginComponent(
    getEmailFieldState: () -> SignInFieldState,
    getPasswordFieldState: () -> SignInFieldState,
    loginEnabled: Boolean,
    onEmailChanged: (String) -> Unit,
    onPasswordChanged: (String) -> Unit,
    onClickLogin: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier) {
        // One focus manager is shared by both fields and the login button, so each can move or
        // clear the same focus.
        val focusManager = LocalFocusManager.current
        // `onAny` fires for any IME action, not only Next. From the email field, it always moves
        // focus down to the password field.
        TextField(
            getFieldState = getEmailFieldState,
            label = stringResource(StringIds.sign_in_email),
            onValueChange = onEmailChanged,
            keyboardActions = KeyboardActions(
                onAny = {
                    focusManager.moveFocus(FocusDirection.Down)
                },
            ),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Email,
                imeAction = ImeAction.Next,
            ),
        )
        // Any IME action here, including Done, clears focus instead of submitting. Login still
        // needs the button.
        TextField(
            getFieldState = getPasswordFieldState,
            label = stringResource(StringIds.sign_in_please_enter_pw),
            onValueChange = onPasswordChanged,
            modifier = Modifier.padding(top = 18.dp),
            isPassword = true,
            keyboardActions = KeyboardActions(
                onAny = {
                    focusManager.clearFocus()
                },
            ),
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Password,
                imeAction = ImeAction.Done,
            ),
        )
        // Clearing focus before calling `onClickLogin` drops focus from the fields before the
        // caller's login logic runs. The button is clickable only while `loginEnabled` is true.
        AgloPrimaryButton(
            label = stringResource(StringIds.sign_in_login),
            onClick = {
                focusManager.clearFocus()
                onClickLogin()
            },
            modifier = Modifier.padding(top = 20.dp).fillMaxWidth(),
            enabled = loginEnabled,
            padding = PaddingValues(vertical = 16.dp, horizontal = 0.dp),
            contentStyle = AgloTheme.typography.button,
            containerColor = AgloTheme.palette.primary,
            contentColor = AgloTheme.palette.onPrimary,
        )
    }
}

/**
 * Marked non-restartable, so this composable has no restart scope of its own and recomposes only
 * as part of its caller. The two texts each take weight 1f, so they split the remaining row width
 * evenly around the divider.
 */
@Composable
@NonRestartableComposable
private fun SignFindIdPasswordButtons(
    onClickFindId: () -> Unit,
    onClickFindPassword: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier,
    ) {
        Text(
            text = stringResource(StringIds.sign_in_find_my_id),
            modifier = Modifier.weight(1f).suspendClickable(false, onClickFindId),
            color = AgloTheme.palette.subText,
            textAlign = TextAlign.Center,
            style = AgloTheme.typography.caption,
        )
        // The divider is constrained to a 1dp by 16dp box and drawn at hairline thickness. It
        // shows as a short vertical rule between the two links.
        Divider(
            modifier = Modifier.width(1.dp).height(16.dp),
            thickness = Dp.Hairline,
        )
        Text(
            text = stringResource(StringIds.sign_in_find_my_pw),
            modifier = Modifier.weight(1f).suspendClickable(false, onClickFindPassword),
            color = AgloTheme.palette.subText,
            textAlign = TextAlign.Center,
            style = AgloTheme.typography.caption,
        )
    }
}

@Composable
private fun SocialComponent(
    onClickSocialChannel: (View, SignChannel) -> Unit,
    onClickSignUpByEmail: () -> Unit,
    onClickCannotSignInSocialAccount: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The view is read from composition here and captured by the click lambda, so the caller
        // receives it together with the chosen channel.
        val view = LocalView.current
        // The channel list is fixed and shown in this order: KAKAO, NAVER, FACEBOOK, APPLE, with
        // 20dp between items.
        SignChannelView(
            channels = listOf(SignChannel.KAKAO, SignChannel.NAVER, SignChannel.FACEBOOK, SignChannel.APPLE),
            onClick = { channel ->
                onClickSocialChannel(view, channel)
            },
            horizontalArrangement = Arrangement.spacedBy(20.dp),
        )
        // Email sign-up is an outlined button, so it reads as secondary to the primary login
        // button above. It spans the full width below the channel row.
        AgloOutlinedButton(
            label = stringResource(StringIds.sign_up_by_email),
            onClick = onClickSignUpByEmail,
            modifier = Modifier.padding(top = 24.dp).fillMaxWidth(),
            contentStyle = AgloTheme.typography.subButton,
            padding = PaddingValues(horizontal = 11.dp, vertical = 16.dp),
        )
        // Top padding is applied before `suspendClickable`, so the 16dp gap above stays outside
        // the clickable area. The inner 8dp padding added by `CannotSignInSocialAccount` falls
        // inside it.
        CannotSignInSocialAccount(
            modifier = Modifier.padding(top = 16.dp).suspendClickable(false, onClickCannotSignInSocialAccount),
        )
    }
}
