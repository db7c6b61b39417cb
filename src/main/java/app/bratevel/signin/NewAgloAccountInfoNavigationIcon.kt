package app.bratevel.signin

import androidx.compose.runtime.Composable
import app.designsystem.AgloMenus

/**
 * Same body as AgloSignUpNavigationIcon: only the shared app bar back button.
 */
object NewAgloAccountInfoNavigationIcon {
    @Composable
    fun render() {
        AgloMenus.appBarBackButton()
    }
}
