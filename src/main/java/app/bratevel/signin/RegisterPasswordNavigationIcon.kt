/*
 * Holds a composable lambda that shows the app-bar back button.
 */
package app.bratevel.signin

import androidx.compose.runtime.Composable
import app.designsystem.AgloAppBarBackButton

internal val registerPasswordNavigationIcon: @Composable () -> Unit = {
  AgloAppBarBackButton()
}
