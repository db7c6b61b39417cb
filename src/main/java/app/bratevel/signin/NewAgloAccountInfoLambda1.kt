package app.bratevel.signin

import androidx.compose.runtime.Composable
import app.designsystem.AgloMenus

/**
 * Same body as AgloSignUpLambda1: only the shared app bar back button.
 */
object NewAgloAccountInfoLambda1 {
    @Composable
    fun render() {
        AgloMenus.appBarBackButton()
    }
}
