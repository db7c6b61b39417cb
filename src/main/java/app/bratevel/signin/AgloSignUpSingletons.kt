package app.bratevel.signin

import androidx.compose.runtime.Composable

// Shared composable lambdas used by the sign-up screen.
internal object AgloSignUpSingletons {
    /**
     * Held in a val, so every read returns one lambda instance.
     */
    val lambda1: @Composable () -> Unit = { AgloSignUpLambda1.render() }

    private val lambda2: @Composable () -> Unit = { AgloSignUpLambda2.render() }
}
