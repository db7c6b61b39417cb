/*
 * Draws the shared app bar back button as the sign-up navigation icon.
 */
package app.bratevel.signin

import androidx.compose.runtime.Composable
import app.designsystem.AgloAppBarBackButton

object AgloSignUpNavigationIcon {
    @Composable
    fun render() {
        AgloAppBarBackButton()
    }
}
