/*
 * Holds one shared navigation icon lambda that draws the app bar back button.
 */
package app.bratevel.signin

import androidx.compose.runtime.Composable
import app.designsystem.AgloAppBarBackButton

internal object SignInScreenSingletons {
    val navigationIcon: @Composable () -> Unit = {
        AgloAppBarBackButton()
    }
}
