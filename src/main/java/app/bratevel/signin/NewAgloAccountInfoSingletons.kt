package app.bratevel.signin

import androidx.compose.runtime.Composable

// Shared composable lambdas used by the account info screen.
internal object NewAgloAccountInfoSingletons {
    /**
     * Kept in a val, so every read returns the same lambda instance.
     */
    val navigationIcon: @Composable () -> Unit = { NewAgloAccountInfoNavigationIcon.render() }
}
