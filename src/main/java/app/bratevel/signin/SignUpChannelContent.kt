/*
 * Lays out a channel sign-up form: an optional email field, the gender and birthday picker, the
 * agreement box and a register button below them. Every value arrives from the caller and every
 * action goes back through a callback, so the layout keeps no state beyond its scroll position.
 * The hide flags only decide what is drawn, and isRegisterEnabled alone decides whether
 * registering is possible.
 */
package app.bratevel.signin

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import app.auth.channel.LabelColumn
import app.designsystem.AgloBlackPrimaryButton
import app.designsystem.AgloScaffold
import app.designsystem.textfield.TextField
import app.di.StringIds
import app.sign.verify.MoreInfoForSuggestion
import app.sign.verify.SignUpAgreementBox
import app.theme2.AgloTheme
import app.user.GenderType
import form.SignInFieldState
import java.util.Date

/**
 * The sign-up of a channel account (SIGN_UP_CHANNEL): the email, gender and birthday that the
 * channel did not give (each hidden when it did) and the agreements. Stateless: the caller holds
 * every value. The phone's verification values are taken as the preview gives them but not drawn:
 * this screen opens only for a phone that is verified or known to the server.
 */
@Composable
fun SignUpChannelContent(
    hideEmail: Boolean,
    hideGender: Boolean,
    hideBirthday: Boolean,
    isPhoneVerified: Boolean,
    isRegisterEnabled: Boolean,
    getEmailFieldState: () -> SignInFieldState,
    onEmailChanged: (String) -> Unit,
    getPhoneFieldState: () -> SignInFieldState,
    onPhoneChanged: (String) -> Unit,
    getConfirmCodeFieldState: () -> SignInFieldState,
    onConfirmCodeChanged: (String) -> Unit,
    verificationTimerText: String,
    isPhoneEditable: Boolean,
    isShowError: Boolean,
    isConfirmCodeEditable: Boolean,
    onClickVerify: () -> Unit,
    onClickConfirm: () -> Unit,
    gender: GenderType?,
    onClickGender: (GenderType) -> Unit,
    birthday: Date?,
    onClickBirthday: () -> Unit,
    agreements: LicenseAgreementState,
    onClickAllCheck: () -> Unit,
    onClickTerms: (Boolean) -> Unit,
    onClickTermsDetail: () -> Unit,
    onClickPrivacy: (Boolean) -> Unit,
    onClickPrivacyDetail: () -> Unit,
    onClickRegister: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Uses the same signUpTitle string as AgloSignUpScreen, so both sign-up forms show one title.
    AgloScaffold(
        modifier = modifier,
        title = stringResource(StringIds.signUpTitle),
        navigationIcon = SignUpChannelComposables.backButton,
    ) {
        // Filling the height and spacing the two children apart keeps the button at the bottom
        // even when the form is short.
        Column(modifier = Modifier.fillMaxHeight(), verticalArrangement = Arrangement.SpaceBetween) {
            // weight(1f) gives the form the height the button leaves, and the form scrolls within
            // it. Padding comes after verticalScroll, so it belongs to the scrolled content and
            // moves with it. The scroll state is remembered inline, so its position survives
            // recomposition.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .verticalScroll(rememberScrollState())
                    .padding(start = 16.dp, top = 30.dp, end = 16.dp),
                verticalArrangement = Arrangement.spacedBy(32.dp),
            ) {
                // When hideEmail is true, the email getter and callback are never used, and
                // spacedBy adds no gap for the absent field.
                if (!hideEmail) {
                    LabelColumn(
                        label = stringResource(StringIds.emailLabel),
                        labelStyle = AgloTheme.typography.bodyLarge,
                        labelColor = AgloTheme.colors.text,
                    ) {
                        // Only the keyboard type is set: this call gives no ImeAction or
                        // KeyboardActions, so unlike the fields in AgloSignUpScreen it sets
                        // nothing that moves focus on the action key.
                        TextField(
                            getFieldState = getEmailFieldState,
                            onValueChange = onEmailChanged,
                            label = stringResource(StringIds.emailHint),
                            keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Email),
                        )
                    }
                }
                // hideGender and hideBirthday go straight to the picker's hidden flags, and a null
                // gender or birthday is passed through unchanged.
                MoreInfoForSuggestion(
                    birthday = birthday,
                    onClickBirthday = onClickBirthday,
                    modifier = Modifier.fillMaxWidth(),
                    isGenderHidden = hideGender,
                    isBirthdayHidden = hideBirthday,
                    selectedGender = gender,
                    onClickGender = onClickGender,
                )
                // Unlike the email field, this box has no hide flag and is always drawn; both
                // checks are read from agreements on every recomposition.
                SignUpAgreementBox(
                    isTermsChecked = agreements.isTermsChecked,
                    isPrivacyChecked = agreements.isPrivacyChecked,
                    onClickAllCheck = { onClickAllCheck() },
                    onClickTerms = onClickTerms,
                    onClickTermsDetail = onClickTermsDetail,
                    onClickPrivacy = onClickPrivacy,
                    onClickPrivacyDetail = onClickPrivacyDetail,
                    modifier = Modifier.padding(bottom = 13.dp),
                )
            }
            // Enabled only by isRegisterEnabled, with no check of the agreements or fields here.
            // Unlike AgloSignUpScreen, focus is not cleared before onClickRegister, and no divider
            // separates the button from the form.
            AgloBlackPrimaryButton(
                label = stringResource(StringIds.signUpButton),
                onClick = onClickRegister,
                modifier = Modifier.padding(horizontal = 16.dp, vertical = 14.dp).fillMaxWidth(),
                enabled = isRegisterEnabled,
                padding = PaddingValues(vertical = 19.dp),
                contentStyle = AgloTheme.typography.button,
            )
        }
    }
}
