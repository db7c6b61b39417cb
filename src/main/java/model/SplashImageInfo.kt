package model

/** A splash image and how long it stays on screen. */
data class SplashImageInfo(
    val delayMilliseconds: Long,
    val imageUrl: String,
)
