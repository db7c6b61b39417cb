/*
 * Groups composable lambdas for the sign-up channel screen: backButton wraps the design system's
 * app bar back button, and a private sample fills SignUpChannelContent with fixed positional
 * arguments. These arguments are booleans, the string "03:33", a male gender, a null value and a
 * default LicenseAgreementState, and every callback is empty.
 */
package app.bratevel.signin

import app.user.GenderType
import androidx.compose.runtime.Composable
import app.designsystem.appBarBackButton
import form.SignInFieldState

internal object SignUpChannelComposables {
    val backButton: @Composable () -> Unit = {
        appBarBackButton()
    }

    private val sampleSignUpChannelContent: @Composable () -> Unit = {
        SignUpChannelContent(
            false,
            false,
            false,
            false,
            true,
            {
                // Each field-state lambda builds a new default SignInFieldState on every call, so
                // the three fields never share a state object.
                SignInFieldState()
            },
            {},
            {
                SignInFieldState()
            },
            {},
            {
                SignInFieldState()
            },
            {},
            "03:33",
            true,
            false,
            true,
            {},
            {},
            GenderType.MALE,
            {},
            null,
            {},
            LicenseAgreementState(),
            {},
            {},
            {},
            {},
            {},
            {},
        )
    }
}
