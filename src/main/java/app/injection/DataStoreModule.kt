/*
 * Creates the app's single PreferenceProvider from the application context under a fixed store
 * name.
 */
package app.injection

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import prefs.PreferenceProvider
import prefs.datastore.create

@InstallIn(SingletonComponent::class)
@Module
object DataStoreModule {
    @Singleton
    @Provides
    fun provideAppPreferences(@ApplicationContext context: Context): PreferenceProvider {
        // Because of @Singleton, the graph calls create only once, so the whole app shares one
        // provider.
        return create(context,DATASTORE_NAME)
    }
    private const val DATASTORE_NAME = "aglo_datastore"
}
