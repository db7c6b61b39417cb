/*
 * Holds one shared composable lambda that draws the app-bar back button.
 */
package app.passwordrecovery.ui

import androidx.compose.runtime.Composable
import app.designsystem.appBarBackButton

object ComposableSingletons {

    val backButton: @Composable () -> Unit = {
        appBarBackButton()
    }
}
