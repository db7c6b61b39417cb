/*
 * Builds the password registration screen with Jetpack Compose, connecting a
 * RegisterPasswordViewModel to stateless composables below it. The root collects the email and the
 * three form-field states, then hands them down as lambdas so each state is read where it is drawn
 * rather than at the top. One flag, taken from the channel list, picks the layout: with exactly
 * one non-email channel the user sees editable fields and a change button, otherwise a channel
 * list for login. Whether the email is masked then selects the title, subtitle, FAQ wording and
 * whether the find-full-id entry appears.
 */
package app.bratevel.signin

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import app.auth.channel.labelResId
import app.channel.SignChannel
import app.designsystem.AgloOutlinedButton
import app.designsystem.AgloScaffold
import app.modifier.suspendClickable
import androidx.compose.foundation.text.KeyboardOptions
import app.di.StringIds
import app.masking.MaskableEmail
import app.sign.verify.FindFullIdComponent
import app.sign.verify.SignChannelList
import app.designsystem.textfield.TextField
import form.SignInFieldState
import app.theme2.AgloTheme
import aglo.sign.viewmodel.RegisterPasswordViewModel

/**
 * Collects view-model state and maps each view-model callback onto the stateless
 * RegisterPasswordScreen, so the screen itself never touches the view model.
 */
@Composable
fun AgloRegisterPasswordScreenRoot(
    viewModel: RegisterPasswordViewModel,
    modifier: Modifier = Modifier,
) {
    // collectAsStateWithLifecycle only collects while the lifecycle is at least STARTED, so the
    // screen stops observing the flow when it goes to the background.
    val email by viewModel.getUiStateFlow().collectAsStateWithLifecycle()
    // Each field flow is collected separately, so typing in one field updates only that field's
    // state.
    val emailState by viewModel.getEmailPasswordModel().email.collectAsStateWithLifecycle()
    val passwordState by viewModel.getEmailPasswordModel().password.collectAsStateWithLifecycle()
    val confirmPasswordState by viewModel.getEmailPasswordModel().confirmPassword.collectAsStateWithLifecycle()

    // The bound references such as getEmailPasswordModel()::onEmailChanged fix their receiver when
    // this line runs, so they call whichever model the getter returns during this composition.
    RegisterPasswordScreen(
        email = email,
        availableEmailTypes = { viewModel.getChannels() },
        emailFieldState = { emailState },
        onEmailChanged = viewModel.getEmailPasswordModel()::onEmailChanged,
        passwordFieldState = { passwordState },
        onPasswordChanged = viewModel.getEmailPasswordModel()::onPasswordChanged,
        confirmPasswordFieldState = { confirmPasswordState },
        onConfirmPasswordChanged = viewModel.getEmailPasswordModel()::onConfirmPasswordChanged,
        onClickChange = viewModel::onClickChange,
        onClickLogin = viewModel::onClickLogin,
        onClickFaq = viewModel::onClickContactUs,
        onClickFindFullId = viewModel::onClickSignAuthentication,
        modifier = modifier,
    )
}

@Composable
private fun RegisterPasswordScreen(
    email: MaskableEmail,
    availableEmailTypes: () -> List<SignChannel>,
    emailFieldState: () -> SignInFieldState,
    onEmailChanged: (String) -> Unit,
    passwordFieldState: () -> SignInFieldState,
    onPasswordChanged: (String) -> Unit,
    confirmPasswordFieldState: () -> SignInFieldState,
    onConfirmPasswordChanged: (String) -> Unit,
    onClickChange: () -> Unit,
    onClickLogin: () -> Unit,
    onClickFaq: () -> Unit,
    onClickFindFullId: () -> Unit,
    modifier: Modifier = Modifier,
) {
    AgloScaffold(
        modifier = modifier,
        elevation = 0.dp,
        title = stringResource(StringIds.register_password_top_bar_title),
        navigationIcon = registerPasswordNavigationIcon,
    ) {
        // The lambda is called on every recomposition of this block, and remember(types)
        // recomputes the flag only when the returned list is not equal to the previous one.
        val types = availableEmailTypes()
        // True when the only sign-in channel is not email
        val isEmailEditable = remember(types) {
            // Worked cases: a list of just EMAIL gives false, any list of two channels gives
            // false, and a single non-EMAIL entry gives true.
            types.size == 1 && types.first() != SignChannel.EMAIL
        }
        Column(
            modifier = Modifier.fillMaxSize().padding(horizontal = 16.dp),
        ) {
            // weight(1f) gives the scrolling content all height left over after ButtonLayout,
            // which keeps the buttons at the bottom of the column.
            RegisterPasswordContent(
                email = email,
                availableEmailTypes = availableEmailTypes,
                emailFieldState = emailFieldState,
                onEmailChanged = onEmailChanged,
                passwordFieldState = passwordFieldState,
                onPasswordChanged = onPasswordChanged,
                confirmPasswordFieldState = confirmPasswordFieldState,
                onConfirmPasswordChanged = onConfirmPasswordChanged,
                isEmailEditable = isEmailEditable,
                onClickLogin = onClickLogin,
                onClickFindFullId = onClickFindFullId,
                modifier = Modifier.weight(1f),
            )
            // remember has no keys, so one derivedStateOf lives for the whole composition; it
            // re-evaluates when any field state read inside it changes. Because of the == true
            // comparisons, only three true values enable the change button.
            val isAllValid by remember {
                derivedStateOf {
                    emailFieldState().isValid == true &&
                            passwordFieldState().isValid == true &&
                            confirmPasswordFieldState().isValid == true
                }
            }
            // isMasked comes straight from the email value, while isChangeEnabled follows
            // isAllValid and changes as the user types.
            ButtonLayout(
                isEmailEditable = isEmailEditable,
                isChangeEnabled = isAllValid,
                isMasked = email.isMasked,
                onClickChange = onClickChange,
                onClickFaq = onClickFaq,
                modifier = Modifier.padding(vertical = 16.dp),
            )
        }
    }
}

/**
 * Draws the scrollable upper part: the title block, then either the editable form or the channel
 * list, then the find-full-id entry when the email is masked.
 */
@Composable
private fun RegisterPasswordContent(
    email: MaskableEmail,
    availableEmailTypes: () -> List<SignChannel>,
    emailFieldState: () -> SignInFieldState,
    onEmailChanged: (String) -> Unit,
    passwordFieldState: () -> SignInFieldState,
    onPasswordChanged: (String) -> Unit,
    confirmPasswordFieldState: () -> SignInFieldState,
    onConfirmPasswordChanged: (String) -> Unit,
    isEmailEditable: Boolean,
    onClickLogin: () -> Unit,
    onClickFindFullId: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth().verticalScroll(
            rememberScrollState()
        ),
    ) {
        RegisterPasswordTitle(
            title = stringResource(
                when {
                    // An unmasked email gets the plain title, and a masked one gets the masked
                    // title.
                    email.isMasked.not() -> StringIds.register_password_title
                    else -> StringIds.register_password_title_masked
                }
            ),
            subtitle = stringResource(
                when {
                    // Order matters here. A non-editable layout always uses the base subtitle,
                    // even if the email is masked. An editable layout uses the masked subtitle
                    // when the email is masked, and the other subtitle when it is not.
                    isEmailEditable.not() -> StringIds.register_password_subtitle
                    email.isMasked -> StringIds.register_password_subtitle_masked
                    else -> StringIds.register_password_subtitle_other
                }
            ),
            modifier = Modifier.fillMaxWidth().padding(top = 24.dp),
        )
        val types = availableEmailTypes()
        if (isEmailEditable) {
            // first() cannot fail on an empty list in this branch, because isEmailEditable is only
            // true when types holds exactly one entry.
            val type = remember(types) { types.first() }
            RegisterNewPassword(
                email = email.value,
                channel = type,
                emailFieldState = emailFieldState,
                onEmailChanged = onEmailChanged,
                passwordFieldState = passwordFieldState,
                onPasswordChanged = onPasswordChanged,
                confirmPasswordFieldState = confirmPasswordFieldState,
                onConfirmPasswordChanged = onConfirmPasswordChanged,
                modifier = Modifier.fillMaxWidth().padding(vertical = 32.dp),
            )
        } else {
            // Every row in the list calls onClickLogin, which takes no argument.
            SignChannelList(
                email = email.value,
                channels = types,
                onClick = onClickLogin,
                modifier = Modifier.fillMaxWidth().padding(top = 32.dp, bottom = 24.dp),
            )
        }
        // The entry's click goes through suspendClickable with the same false first argument as
        // the FAQ link.
        if (email.isMasked) {
            FindFullIdComponent(
                modifier = Modifier.suspendClickable(false, onClickFindFullId),
            )
        }
    }
}

/**
 * Holds the bottom actions below the scrolling content, with 16dp spacing, centred horizontally.
 */
@Composable
private fun ButtonLayout(
    isEmailEditable: Boolean,
    isChangeEnabled: Boolean,
    isMasked: Boolean,
    onClickChange: () -> Unit,
    onClickFaq: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (isEmailEditable) {
            // The change button only exists in the editable layout, and isChangeEnabled keeps it
            // disabled until all three fields report valid.
            AgloOutlinedButton(
                label = stringResource(StringIds.register_password_change),
                onClick = onClickChange,
                modifier = Modifier.fillMaxWidth(),
                enabled = isChangeEnabled,
                padding = PaddingValues(vertical = 16.dp),
                contentStyle = AgloTheme.typography.button,
                contentColor = AgloTheme.palette.outlinedButtonContent,
                borderColor = AgloTheme.palette.outlinedButtonBorder,
            )
        }
        // The FAQ link is shown in both layouts, and only its wording changes, depending on
        // isMasked.
        LinkText(
            modifier = Modifier.suspendClickable(false, onClickFaq),
            text = stringResource(
                when (isMasked) {
                    true -> StringIds.register_password_faq_masked
                    else -> StringIds.register_password_faq
                },
            ),
        )
    }
}

/**
 * Draws a header with the channel icon and email, followed by an email field and two password
 * fields; each field reads its state through the lambda it is given.
 */
@Composable
private fun RegisterNewPassword(
    email: String,
    channel: SignChannel,
    emailFieldState: () -> SignInFieldState,
    onEmailChanged: (String) -> Unit,
    passwordFieldState: () -> SignInFieldState,
    onPasswordChanged: (String) -> Unit,
    confirmPasswordFieldState: () -> SignInFieldState,
    onConfirmPasswordChanged: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
    ) {
        // The clip comes before the background, so the surface colour is drawn inside the rounded
        // 8dp corners, and the padding is applied inside it.
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .background(AgloTheme.palette.surfaceSecondary)
                .padding(16.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // contentDescription is null because the email text beside the icon carries the
            // meaning; accessibility services skip the icon.
            Image(
                painter = painterResource(channel.labelResId),
                contentDescription = null,
                modifier = Modifier.size(24.dp),
            )
            Text(
                text = email,
                modifier = Modifier.weight(1f),
                color = AgloTheme.colors.textPrimary,
                style = AgloTheme.typography.bodyMedium,
            )
        }
        // The Email keyboard type only changes the soft keyboard layout and does not validate
        // input; validity comes from the field state.
        TextField(
            getFieldState = emailFieldState,
            label = stringResource(StringIds.register_password_email_hint),
            onValueChange = onEmailChanged,
            modifier = Modifier.padding(top = 24.dp),
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Email),
        )
        // isPassword is set on this field and the confirm field below, and each reports its
        // validity through its own state.
        TextField(
            getFieldState = passwordFieldState,
            label = stringResource(StringIds.register_password_password_hint),
            onValueChange = onPasswordChanged,
            modifier = Modifier.padding(top = 16.dp),
            isPassword = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        )
        TextField(
            getFieldState = confirmPasswordFieldState,
            label = stringResource(StringIds.register_password_confirm_password_hint),
            onValueChange = onConfirmPasswordChanged,
            modifier = Modifier.padding(top = 16.dp),
            isPassword = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Password),
        )
    }
}

/**
 * Stacks the title over the subtitle with 4dp between them; the caller picks both strings.
 */
@Composable
private fun RegisterPasswordTitle(title: String, subtitle: String, modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        Text(
            text = title,
            color = AgloTheme.colors.textPrimary,
            style = AgloTheme.typography.titleLarge,
        )
        Text(
            text = subtitle,
            color = AgloTheme.colors.textSecondary,
            style = AgloTheme.typography.bodyMedium,
        )
    }
}
