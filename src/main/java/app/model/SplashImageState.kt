package app.model

/** What the splash shows: nothing yet, the bundled logo, or a server image. */
sealed interface SplashImageState {
    data object Loading : SplashImageState
    data object Default : SplashImageState
    data class Remote(val imageUrl: String) : SplashImageState
}
