/*
 * Writes the results of syncConfig to preferences: the recommended-update message, the nudging
 * text and two onboarding URLs. It runs only after syncConfig has passed the forced-version check.
 * It compares the recommended version against the same current version that syncConfig parsed.
 */
package configdatasource

import configdatasource.ConfigDataSource.Companion.AGLO_ONBOARDING_URL
import configdatasource.ConfigDataSource.Companion.AGLO_ONBOARDING_URL_1
import configdatasource.ConfigDataSource.Companion.REGISTER_NUDGING_TEXT
import configdatasource.ConfigDataSource.Companion.SHOULD_BE_UPDATE
import prefs.PreferenceProvider.PreferenceEditor
import version.Version
import com.meltatec.feature.config.aglobellatu.data.dao.ResponseConfigs
import com.meltatec.feature.config.aglobellatu.data.dao.ResponseVersion

internal class SyncConfigPrefWriter(
    private val version: ResponseVersion,
    private val currentVersion: Version,
    private val configs: ResponseConfigs
) : suspend (PreferenceEditor) -> Unit {

    override suspend fun invoke(editor: PreferenceEditor) {
        // The message is stored only when the recommended version is strictly greater; equal or
        // older versions store null, which shouldBeUpdated then emits.
        editor.putString(
            SHOULD_BE_UPDATE,
            if (Version.of(version.recommendedVersion) > currentVersion)
                version.recommendedUpdateMessage
            else null
        )
        editor.putString(REGISTER_NUDGING_TEXT, configs.registerNudgingText)
        editor.putString(AGLO_ONBOARDING_URL, configs.styleOnboardingUrl)
        editor.putString(AGLO_ONBOARDING_URL_1, configs.onboardingUrl)
    }
}
