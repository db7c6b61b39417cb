package repository

import kotlinx.coroutines.flow.Flow
import model.ConfigSyncResult
import model.TabItem
import settings.SettingsStore

/** The app's remote config: version check, stored settings, splash images and main tabs. */
interface ConfigRepository : SettingsStore {
    /** Checks the app version against the server's and stores the config; throws AppMustUpdateException below the forced version. */
    suspend fun syncConfig(currentVersionName: String): ConfigSyncResult

    suspend fun updateMainTabs()

    suspend fun getMainTabs(): List<TabItem>

    /** The recommended-update message while the app is older than the recommended version. */
    val shouldBeUpdated: Flow<String?>

    suspend fun getDefaultMainTab(): String?
}
