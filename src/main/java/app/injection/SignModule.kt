package app.injection

import analytics2.CompositeTracker
import analytics2.ScreenContext
import analytics2.TrackerBridge
import auth.datasource.SignOnboardingDataSource
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import dagger.multibindings.Multibinds
import prefs.PreferenceProvider
import repository.SignOnboardRepository
import javax.inject.Singleton

/** The sign screens' data sources, and the tracker that every screen context logs through. */
@Module
@InstallIn(SingletonComponent::class)
abstract class SignModule {
    /** The trackers that CompositeTracker hands events to; none until a tracker module adds one. */
    @Multibinds
    abstract fun trackerBridges(): Set<TrackerBridge<*, *, *>>

    companion object {
        @Provides
        fun provideSignOnboardRepository(preferences: PreferenceProvider): SignOnboardRepository =
            SignOnboardingDataSource(preferences)

        @Provides
        @Singleton
        fun provideCompositeTracker(bridges: @JvmSuppressWildcards Set<TrackerBridge<*, *, *>>): CompositeTracker =
            CompositeTracker(ScreenContext(), bridges)
    }
}
