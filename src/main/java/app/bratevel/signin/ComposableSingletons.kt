/*
 * Stores two composable lambdas as properties of an object instead of building them inside
 * callers. One draws the app bar back button. The other draws the missing-info content with fixed
 * inputs and no-op callbacks.
 */
package app.bratevel.signin

import androidx.compose.runtime.Composable
import app.agreement.AgreementState
import app.designsystem.AgloMenus
import app.gender.GenderType
import app.signinfield.SignInFieldState

/**
 * Composable lambdas of the missing-info screen, created once and reused.
 */
internal object ComposableSingletons {
    val lambda1: @Composable () -> Unit =
        {
            AgloMenus.appBarBackButton()
        }
    /**
     * Shows the email field with input disabled, no errors, valid fields, male gender and no
     * birthday, and every callback does nothing.
     */
    val lambda2: @Composable () -> Unit =
        {
            MissingInfoScreenContent(
                showEmailField = true,
                isInputEnabled = false,
                isError = false,
                isEmailValid = true,
                isNicknameValid = true,
                emailState = { SignInFieldState() },
                onEmailChanged = {},
                gender = GenderType.MALE,
                onMaleCheckChanged = {},
                birthday = null,
                onBirthdayChanged = {},
                agreementChecks = AgreementState.Checks(),
                onNicknameChange = {},
                onCheckErrors = {},
                onConsentChecked = {},
                onNextClick = {},
                onSetDummyEmail = {},
                onClose = {},
            )
        }
}
