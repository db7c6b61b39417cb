/*
 * Fetches remote configuration and keeps it in local preferences and the tab query store, then
 * serves reads from those local copies rather than the network. Update and sync calls run inside
 * withTransaction; each builds a preference-writer object and hands it to pref.edit. syncConfig
 * refills the cookie store with device values before calling configApi.get(), and throws before
 * anything is written when the forced version is newer than the running one. Read methods take the
 * current preference value with first(); splash data is stored as raw JSON and parsed only when
 * read.
 */
package configdatasource

import model.TabItem
import app.network.ApiClient
import app.support.EnvironmentVariableProvider
import app.support.IdentifierProvider
import app.support.KeyValueStore
import com.meltatec.feature.config.aglobellatu.data.api.ConfigAPI
import com.meltatec.feature.config.aglobellatu.data.dao.ResponseSplashImageList
import com.meltatec.util.exception.AppMustUpdateException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import serialize.GsonProvider
import java.text.SimpleDateFormat
import java.util.Date
import repository.ConfigRepository
import prefs.PreferenceProvider
import query.ConfigQuery
import model.ConfigSyncResult
import model.SplashImageInfo
import version.Version

class ConfigDataSource(
    private val api: ApiClient,
    private val pref: PreferenceProvider,
    private val cookieProvider: KeyValueStore,
    private val configQuery: ConfigQuery,
    private val deviceInfoProvider: IdentifierProvider,
    private val environmentVariableProvider: EnvironmentVariableProvider,
) : ApiClient by api, ConfigRepository {

    private val configApi = api.createService(ConfigAPI::class.java)
    /**
     * The pattern has no time-zone part, so expiry texts are read in the device's default zone;
     * parse(String) may stop before the end of the text, so trailing characters such as a zone
     * suffix are ignored.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")

    /**
     * The whole response is saved unparsed; picking the image and checking its expiry happen later
     * in getSplashImageUrl.
     */
    override suspend fun updateSplashImageUrl() = withTransaction {
        val json = configApi.getSplashes()
        pref.edit(SplashImagePrefWriter(json))
    }

    override suspend fun updateMainTabs() = withTransaction {
        val res = configApi.getMainTabs()
        // Each network tab is copied into a TabItem field by field, keeping the response order.
        configQuery.saveMainTabs(res.itemList.map { tab ->
            TabItem(
                tab.id,
                tab.name,
                TabItem.Render(
                    tab.render.selectedIcon,
                    tab.render.unselectedIcon,
                    tab.render.selectedColor,
                    tab.render.unselectedColor
                ),
                tab.defaultQuery,
                tab.screenName
            )
        })
        // Tab ids and the default tab go to preferences only after the query store has been saved.
        pref.edit(MainTabsPrefWriter(res))
    }

    override suspend fun getMainTabs(): List<TabItem> = configQuery.getMainTabs()

    override suspend fun getSplashImageUrl(): SplashImageInfo? {
        // first() takes the value stored right now; a missing key gives null, and then the result
        // is null.
        val str = pref.getString(SPLASH_IMAGE_INFO).first()
        val response = str?.let { GsonProvider.gson.fromJson(str, ResponseSplashImageList::class.java) }
        // First image without an expiry date or whose expiry date is still in the future
        return response
            ?.itemList
            ?.firstOrNull {
                // An item with no expiry is kept; an unparseable expiry counts as expired;
                // otherwise the date must be strictly after the current time.
                it.expiredAt?.let { text ->
                    runCatching { dateFormat.parse(text) }
                        .getOrNull()?.after(Date()) ?: false
                } ?: true
            }?.let {
                // A missing delay becomes 0 milliseconds.
                SplashImageInfo(
                    it.delayMilliseconds?.toLong() ?: 0L,
                    it.imageUrl
                )
            }
    }

    /**
     * Holds the recommended-update message written by SyncConfigPrefWriter, or null when no newer
     * recommended version was reported.
     */
    override val shouldBeUpdated: Flow<String?>
        get() = pref.getString(SHOULD_BE_UPDATE)

    override suspend fun syncConfig(currentVersionName: String): ConfigSyncResult = withTransaction {
        // Clearing first means a value from an earlier sync, such as an old FCM token, cannot stay
        // once it is no longer available.
        cookieProvider.clear()
        // A missing advertising identifier is stored as an empty string, so the key is always
        // present.
        cookieProvider.put(HTTP_X_ADVERTISING_ID, deviceInfoProvider.fetchIdentifier() ?: "")
        cookieProvider.put(HTTP_X_DEVICE_ID, deviceInfoProvider.sessionUuid.toString())
        cookieProvider.put(HTTP_X_DEVICE_NAME, deviceInfoProvider.cachedId)
        cookieProvider.put(HTTP_X_OS_VERSION, environmentVariableProvider.osVersion())
        // The FCM entry is added only when a registration id is stored.
        pref.getString(REGISTRATION_ID).first()?.let { cookieProvider.put(HTTP_X_FCM_TOKEN, it) }
        val response = configApi.get()
        // Throws NullPointerException when the response has no "Android" entry, before any
        // preference is written.
        val version = response.appVersion["Android"]!!
        val currentVersion = Version.of(currentVersionName)
        // The comparison is strict: a forced version equal to the current one does not throw.
        if (Version.of(version.forcedVersion) > currentVersion) {
            throw AppMustUpdateException(
                version.forcedUpdateMessage,
                version.fallbackButtonTitle,
                version.fallbackUrl
            )
        }
        // The already parsed current version is passed on, so the recommended check uses the same
        // value as the forced check.
        pref.edit(SyncConfigPrefWriter(version, currentVersion, response))
        return@withTransaction ConfigSyncResult(response.logLimitedSeconds, response.logLimitedCapacity)
    }

    /**
     * A blank value, including the empty string MainTabsPrefWriter stores when no tab is selected,
     * is returned as null.
     */
    override suspend fun getDefaultMainTab(): String? {
        val tab = pref.getString(DEFAULT_MAIN_TAB).first()
        return if (tab.isNullOrBlank()) null else tab
    }

    /**
     * Preference and cookie keys, also used by the writer classes in this package.
     */
    companion object {
        internal const val SPLASH_IMAGE_INFO = "SPLASH_IMAGE_INFO"
        internal const val SHOULD_BE_UPDATE = "SHOULD_BE_UPDATE"
        internal const val DEFAULT_MAIN_TAB = "DEFAULT_MAIN_TAB"
        internal const val MAIN_TAB_KEY_LIST = "MAIN_TAB_KEY_LIST"
        internal const val REGISTRATION_ID = "REGISTRATION_ID"
        internal const val REGISTER_NUDGING_TEXT = "REGISTER_NUDGING_TEXT"
        internal const val AGLO_ONBOARDING_URL = "AGLO_ONBOARDING_URL"
        internal const val AGLO_ONBOARDING_URL_1 = "AGLO_ONBOARDING_URL_1"
        internal const val HTTP_X_ADVERTISING_ID = "HTTP_X_ADVERTISING_ID"
        internal const val HTTP_X_DEVICE_ID = "HTTP_X_DEVICE_ID"
        internal const val HTTP_X_DEVICE_NAME = "HTTP_X_DEVICE_NAME"
        internal const val HTTP_X_OS_VERSION = "HTTP_X_OS_VERSION"
        internal const val HTTP_X_FCM_TOKEN = "HTTP_X_FCM_TOKEN"
    }
}
