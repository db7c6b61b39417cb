/*
 * Renders a form that collects the account details still missing before registration: an optional
 * email field, birthday and gender pickers, an optional agreement box, and a register button
 * pinned at the bottom. It holds no state of its own. Every value comes in as a parameter and
 * every user action goes back out through a callback, so the caller owns the field state, the
 * agreement flags and whether registration is enabled. The flags hideEmail, isGenderEnabled,
 * isBirthdayEnabled and hideLicenseAgreement decide which sections are drawn.
 */
package app.bratevel.signin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.designsystem.blackPrimaryButton
import app.designsystem.appBarBackButton
import app.designsystem.scaffold
import app.designsystem.textfield.TextField
import app.di.StringIds
import app.sign.verify.MoreInfoForSuggestion
import app.sign.verify.SignUpAgreementBox
import app.auth.channel.LabelColumn
import app.theme2.AgloTheme
import form.SignInFieldState
import app.user.GenderType
import java.util.Date

/**
 * The email field's state arrives as a function, getEmailFieldState, which is handed unchanged to
 * TextField. A null birthday or gender is passed through as is to MoreInfoForSuggestion.
 * onClickTerms and onClickPrivacy receive the isOpen flag that SignUpAgreementBox supplies.
 */
@Composable
fun AgloMissingInfoScreen(
    hideEmail: Boolean,
    isGenderEnabled: Boolean,
    isBirthdayEnabled: Boolean,
    hideLicenseAgreement: Boolean,
    isRegisterEnabled: Boolean,
    getEmailFieldState: () -> SignInFieldState,
    onEmailChanged: (String) -> Unit,
    gender: GenderType?,
    onClickGender: (GenderType) -> Unit,
    birthday: Date?,
    onClickBirthday: () -> Unit,
    licenseAgreementState: LicenseAgreementState,
    onClickAllCheck: () -> Unit,
    onClickTerms: (isOpen: Boolean) -> Unit,
    onClickTermsDetail: () -> Unit,
    onClickPrivacy: (isOpen: Boolean) -> Unit,
    onClickPrivacyDetail: () -> Unit,
    onClickRegister: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The app bar shows only a back button, and the title comes from a string resource.
    scaffold(
        modifier = modifier,
        appBar = {
            appBarBackButton()
        },
        title = stringResource(StringIds.missingInfoTitle),
    ) { paddingValues ->
            Column (
                modifier = Modifier
                    .fillMaxSize(),
                verticalArrangement = Arrangement.SpaceBetween,
            ) {
                // The scroll state is remembered so the scroll position survives recomposition.
                // weight(1f) gives this scrolling column all the height left after the bottom
                // button column. Together with SpaceBetween, this keeps the register button
                // visible however long the form grows.
                val scrollState = rememberScrollState()
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .verticalScroll(scrollState),
                    verticalArrangement = Arrangement.Top,
                ) {
                    // spacedBy(32.dp) puts 32dp between each pair of drawn children. A hidden
                    // section emits nothing, so it leaves no extra gap.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(start = 16.dp, end = 16.dp, top = 30.dp),
                        verticalArrangement = Arrangement.spacedBy(32.dp),
                        horizontalAlignment = Alignment.Start)
                    {
                        // The focus manager is read here so that the email field's keyboard action
                        // can move focus to the next focusable element.
                        val focusManager = LocalFocusManager.current

                        Text(
                            text = stringResource(StringIds.missingInfoDescription),
                            color = AgloTheme.colors.textPrimary,
                            style = AgloTheme.typography.bodyLarge,
                        )

                        if (!hideEmail) {
                            LabelColumn(
                                label = stringResource(StringIds.emailLabel),
                                labelStyle = AgloTheme.typography.bodyMedium,
                                labelColor = AgloTheme.colors.textSecondary,
                            ) {
                                // onAny makes every IME action move focus onward, not only Next.
                                // The keyboard is set to the email layout.
                                TextField(
                                    getFieldState = getEmailFieldState,
                                    label = stringResource(StringIds.emailHint),
                                    onValueChange = onEmailChanged,
                                    keyboardActions = KeyboardActions(onAny = { focusManager.moveFocus(FocusDirection.Next) }),
                                    keyboardOptions = KeyboardOptions.Default.copy(
                                        keyboardType = KeyboardType.Email,
                                        imeAction = ImeAction.Next,
                                    ),
                                )
                            }
                        }

                        // This section is always composed. The enabled flags are inverted into
                        // hidden flags, so whether each picker appears is decided inside
                        // MoreInfoForSuggestion.
                        MoreInfoForSuggestion(
                            birthday = birthday,
                            onClickBirthday = onClickBirthday,
                            modifier = Modifier.fillMaxWidth(),
                            isBirthdayHidden = !isBirthdayEnabled,
                            isGenderHidden = !isGenderEnabled,
                            selectedGender = gender,
                            onClickGender = onClickGender,
                        )

                        if (!hideLicenseAgreement) {
                            // Both checkbox values are read from licenseAgreementState. A tap
                            // shows up in the box only after the caller updates that state and
                            // this screen recomposes.
                            SignUpAgreementBox(
                                isTermsChecked = licenseAgreementState.isTermsChecked,
                                isPrivacyChecked = licenseAgreementState.isPrivacyChecked,
                                // the new checked value is ignored
                                onClickAllCheck = { onClickAllCheck() },
                                onClickTerms = onClickTerms,
                                onClickTermsDetail = onClickTermsDetail,
                                onClickPrivacy = onClickPrivacy,
                                onClickPrivacyDetail = onClickPrivacyDetail,
                                modifier = Modifier.padding(bottom = 13.dp),
                            )
                        }
                    }
                }
                // This column sits outside the scrolling area, so the divider and the register
                // button stay fixed below the form.
                Column {
                    Divider(
                        modifier = Modifier
                            .fillMaxWidth(),
                        thickness = 1.dp,
                        color = AgloTheme.colors.border,
                    )

                    // The button is enabled only while isRegisterEnabled is true, and its click
                    // goes straight to onClickRegister.
                    blackPrimaryButton(
                        text = stringResource(StringIds.registerButton),
                        onClick = onClickRegister,
                        enabled = isRegisterEnabled,
                        contentPadding = PaddingValues(vertical = 19.dp),
                        textStyle = AgloTheme.typography.button,
                        modifier = Modifier
                            .padding(horizontal = 16.dp, vertical = 14.dp)
                            .fillMaxWidth(),
                    )
                }
            }
    }
}
