package settings

import model.SplashImageInfo

/** The stored settings that the splash reads: the splash image, refreshed for the next start. */
interface SettingsStore {
    /** The first splash image that has not expired, or null. */
    suspend fun getSplashImageUrl(): SplashImageInfo?

    /** Fetches the splash images and stores them for later starts. */
    suspend fun updateSplashImageUrl()
}
