/*
 * Binds the sign onboarding repository for the singleton component.
 */
package app.injection

import auth.datasource.SignOnboardingDataSource
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import prefs.PreferenceProvider
import repository.SignOnboardRepository

/** The sign screens' data sources. */
@Module
@InstallIn(SingletonComponent::class)
object SignModule {
    /**
     * Unscoped: every injection gets a new SignOnboardingDataSource, each backed by the shared
     * PreferenceProvider.
     */
    @Provides
    fun provideSignOnboardRepository(preferences: PreferenceProvider): SignOnboardRepository =
        SignOnboardingDataSource(preferences)
}
