/*
 * AgloSignUpScreen draws the sign-up form and holds no form state of its own: field states arrive
 * as getter functions, and every edit or tap goes back to the caller through a callback. The only
 * thing it remembers itself is the scroll position. The layout has two parts. A weighted,
 * scrollable column holds the email and password fields, the birthday and gender picker and the
 * agreement box, and a fixed bottom bar below it holds the register button. The keyboard's Next
 * action moves focus down through the text fields, and the caller decides through isEnabled
 * whether registering is allowed.
 */
package app.bratevel.signin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.auth.channel.LabelColumn
import app.designsystem.AgloBlackPrimaryButton
import app.designsystem.AgloScaffold
import app.designsystem.textfield.TextField
import app.di.StringIds
import androidx.compose.ui.res.stringResource
import app.sign.verify.MoreInfoForSuggestion
import app.sign.verify.SignUpAgreementBox
import app.theme2.AgloTheme
import app.user.GenderType
import form.SignInFieldState
import java.util.Date

/**
 * The field states are passed as functions, so this composable never reads them. Only TextField
 * calls them. focusManager defaults to the composition's LocalFocusManager, and a caller can pass
 * its own; it drives both the Next-key focus moves and the clearing of focus on register.
 */
@Composable
fun AgloSignUpScreen(
    isEnabled: Boolean,
    getEmailFieldState: () -> SignInFieldState,
    onEmailChanged: (String) -> Unit,
    getPasswordFieldState: () -> SignInFieldState,
    onPasswordChanged: (String) -> Unit,
    getConfirmFieldState: () -> SignInFieldState,
    onConfirmPasswordChanged: (String) -> Unit,
    gender: GenderType?,
    onClickGender: (GenderType) -> Unit,
    birthday: Date?,
    onClickBirthday: () -> Unit,
    licenseAgreementState: LicenseAgreementState,
    onClickAllCheck: () -> Unit,
    onClickTerms: (Boolean) -> Unit,
    onClickTermsDetail: () -> Unit,
    onClickPrivacy: (Boolean) -> Unit,
    onClickPrivacyDetail: () -> Unit,
    onClickRegister: () -> Unit,
    modifier: Modifier = Modifier,
    focusManager: FocusManager = LocalFocusManager.current,
) {
    AgloScaffold(
        modifier = modifier,
        title = stringResource(id = StringIds.signUpTitle),
        navigationIcon = AgloSignUpSingletons.navigationIcon,
    ) {
        // Remembered inside the scaffold content, so the scroll offset survives the recompositions
        // that every keystroke or checkbox change causes.
        val scrollState = rememberScrollState()
        // fillMaxHeight with SpaceBetween puts the button column at the bottom. Column measures
        // unweighted children first, so the weighted form column gets whatever height the bottom
        // bar leaves.
        Column(
            modifier = Modifier.fillMaxHeight(),
            verticalArrangement = Arrangement.SpaceBetween,
        ) {
            // Scrollable form area takes the remaining height above the register button
            Column(
                modifier = Modifier.weight(1f).verticalScroll(scrollState),
            ) {
                // spacedBy puts 32dp between the email group, the password group, the extra-info
                // block and the agreement box, and the 30dp top padding sets them off from the
                // scaffold's title area.
                Column(
                    modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 30.dp, end = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(32.dp),
                ) {
                    LabelColumn(
                        label = stringResource(id = StringIds.emailLabel),
                        labelStyle = AgloTheme.typography.bodyLarge,
                        labelColor = AgloTheme.colors.text,
                    ) {
                        // The Email keyboard type with ImeAction.Next means pressing Next calls
                        // moveFocus(Down), which moves focus to the password field below.
                        TextField(
                            getFieldState = getEmailFieldState,
                            onValueChange = onEmailChanged,
                            label = stringResource(id = StringIds.emailHint),
                            keyboardActions = KeyboardActions { focusManager.moveFocus(FocusDirection.Down) },
                            keyboardOptions = KeyboardOptions.Default.copy(
                                keyboardType = KeyboardType.Email,
                                imeAction = ImeAction.Next,
                            ),
                        )
                    }
                    // The password and its confirmation sit under one label, so they appear as a
                    // single labelled group inside the 32dp spacing.
                    LabelColumn(
                        label = stringResource(id = StringIds.passwordLabel),
                        labelStyle = AgloTheme.typography.bodyLarge,
                        labelColor = AgloTheme.colors.text,
                    ) {
                        TextField(
                            getFieldState = getPasswordFieldState,
                            onValueChange = onPasswordChanged,
                            label = stringResource(id = StringIds.passwordHint),
                            isPassword = true,
                            keyboardActions = KeyboardActions { focusManager.moveFocus(FocusDirection.Down) },
                            keyboardOptions = KeyboardOptions.Default.copy(
                                keyboardType = KeyboardType.Password,
                                imeAction = ImeAction.Next,
                            ),
                        )
                        // This field also uses Next with moveFocus(Down) instead of a Done action,
                        // so the keyboard never submits the form; registration starts only from
                        // the button.
                        TextField(
                            getFieldState = getConfirmFieldState,
                            onValueChange = onConfirmPasswordChanged,
                            label = stringResource(id = StringIds.passwordConfirmHint),
                            isPassword = true,
                            keyboardActions = KeyboardActions { focusManager.moveFocus(FocusDirection.Down) },
                            keyboardOptions = KeyboardOptions.Default.copy(
                                keyboardType = KeyboardType.Password,
                                imeAction = ImeAction.Next,
                            ),
                        )
                    }
                    // birthday and gender are nullable and stay null until the user picks them.
                    // onClickBirthday carries no value, so the caller must produce the date and
                    // pass it back in as birthday.
                    MoreInfoForSuggestion(
                        birthday = birthday,
                        onClickBirthday = onClickBirthday,
                        modifier = Modifier.fillMaxWidth(),
                        selectedGender = gender,
                        onClickGender = onClickGender,
                    )
                    // Both flags are read from licenseAgreementState on every recomposition, so the
                    // checkboxes always follow the caller's state.
                    SignUpAgreementBox(
                        modifier = Modifier.padding(0.dp, 0.dp, 0.dp, 13.dp),
                        isTermsChecked = licenseAgreementState.isTermsChecked,
                        onClickAllCheck = { onClickAllCheck() },
                        isPrivacyChecked = licenseAgreementState.isPrivacyChecked,
                        onClickTerms = onClickTerms,
                        onClickTermsDetail = onClickTermsDetail,
                        onClickPrivacy = onClickPrivacy,
                        onClickPrivacyDetail = onClickPrivacyDetail,
                    )
                }
            }
            // This column sits outside the scrolled column, so the divider and the button stay
            // visible however far the form is scrolled.
            Column {
                Divider(
                    modifier = Modifier.fillMaxWidth(),
                    thickness = 1.dp,
                    color = AgloTheme.colors.divider,
                )
                // Focus is cleared before onClickRegister runs, so no text field keeps focus while
                // the caller handles the submission. The outer modifier padding (16dp horizontal,
                // 14dp vertical) places the button within the bar, and the separate 19dp vertical
                // padding sets its inner height around the label. While isEnabled is false, the
                // button is disabled and its onClick is not invoked.
                AgloBlackPrimaryButton(
                    label = stringResource(id = StringIds.signUpButton),
                    onClick = {
                        focusManager.clearFocus()
                        onClickRegister()
                    },
                    modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp).fillMaxWidth(),
                    enabled = isEnabled,
                    padding = PaddingValues(vertical = 19.dp),
                    contentStyle = AgloTheme.typography.button,
                )
            }
        }
    }
}
