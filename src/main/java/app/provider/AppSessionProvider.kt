package app.provider

import app.support.SyncTask
import kotlinx.coroutines.flow.first
import prefs.PreferenceProvider

/**
 * The app's first start after install, which a deferred deep link is looked up for: [isEnabled]
 * holds at the first start only, as it records that start.
 */
class AppSessionProvider(private val preferences: PreferenceProvider) : SyncTask {
    override suspend fun isEnabled(): Boolean = isAvailable().also { if (it) fetch() }

    /** No start was recorded yet. */
    override suspend fun isAvailable(): Boolean = preferences.getBoolean(KEY_STARTED).first() != true

    /** Records this start. */
    override suspend fun fetch() = preferences.edit { it.putBoolean(KEY_STARTED, true) }

    override fun cancel() = Unit

    private companion object {
        const val KEY_STARTED = "app_session_started"
    }
}
