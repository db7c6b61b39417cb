package repository

import kotlinx.coroutines.flow.Flow
import model.ConfigSyncResult
import model.SplashImageInfo
import model.TabItem

/** The app's remote config: version check, stored settings, splash images and main tabs. */
interface ConfigRepository {
    /** Checks the app version against the server's and stores the config; throws AppMustUpdateException below the forced version. */
    suspend fun syncConfig(currentVersionName: String): ConfigSyncResult

    suspend fun updateSplashImageUrl()

    suspend fun updateMainTabs()

    suspend fun getMainTabs(): List<TabItem>

    /** The first splash image that has not expired, or null. */
    suspend fun getSplashImageUrl(): SplashImageInfo?

    /** The recommended-update message while the app is older than the recommended version. */
    val shouldBeUpdated: Flow<String?>

    suspend fun getDefaultMainTab(): String?
}
