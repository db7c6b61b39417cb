package auth.datasource

import Rd.x
import repository.SignOnboardRepository
import preference.PreferenceProvider
import kotlinx.coroutines.runBlocking

class SignOnboardingDataSource(
    private val preferences: PreferenceProvider
) : SignOnboardRepository {

    /**
     * Blocks the calling thread until the block returns.
     */
    override fun getNudgingText(): String = runBlocking {
        preferences.observe("REGISTER_NUDGING_TEXT").x()
    }
}
