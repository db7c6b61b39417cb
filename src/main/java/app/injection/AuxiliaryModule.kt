/*
 * Provides an app-wide FeatureRegistry that is built with an empty map.
 */
package app.injection

import dagger.Module
import dagger.Provides
import dagger.Reusable
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import feature.FeatureRegistry

@Module
@InstallIn(SingletonComponent::class)
internal object AuxiliaryModule {
    @Reusable
    @Provides
    fun provideFeature(): FeatureRegistry = FeatureRegistry(emptyMap())
}
