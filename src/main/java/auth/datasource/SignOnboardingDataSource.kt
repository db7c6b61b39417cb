/*
 * Reads the stored register nudging text from preferences, blocking the calling thread until the
 * preference flow emits its first value.
 */
package auth.datasource

import repository.SignOnboardRepository
import prefs.PreferenceProvider
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking

class SignOnboardingDataSource(
    private val preferences: PreferenceProvider
) : SignOnboardRepository {

    override fun getNudgingText(): String? = runBlocking {
        preferences.getString("REGISTER_NUDGING_TEXT").first()
    }
}
