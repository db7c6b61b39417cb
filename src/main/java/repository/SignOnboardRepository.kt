package repository

/** The sign landing's stored onboarding data. */
interface SignOnboardRepository {
    /** The nudging bubble's text from the synced config, null when none is stored. */
    fun getNudgingText(): String?
}
