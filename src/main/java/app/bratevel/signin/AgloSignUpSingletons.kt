package app.bratevel.signin

import androidx.compose.runtime.Composable

// Shared composable lambdas used by the sign-up screen.
internal object AgloSignUpSingletons {
    /**
     * Held in a val, so every read returns one lambda instance.
     */
    val navigationIcon: @Composable () -> Unit = { AgloSignUpNavigationIcon.render() }

    private val preview: @Composable () -> Unit = { AgloSignUpPreview.render() }
}
