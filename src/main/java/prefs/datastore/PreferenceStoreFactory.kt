/*
 * Builds a PreferenceProvider backed by a Preferences DataStore file named after storeName. The
 * store takes its first data from the app's default SharedPreferences and falls back to empty
 * preferences when the file is corrupt.
 */
package prefs.datastore

import android.content.Context
import androidx.datastore.core.CorruptionException
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStoreFile
import android.preference.PreferenceManager
import prefs.PreferenceProvider

fun create(context: Context, storeName: String): PreferenceProvider {
	// The lambdas below outlive this call, so they capture the application context rather than the
	// one passed in.
	val applicationContext = context.applicationContext
	return PreferenceDataStoreFactory.create(
		corruptionHandler = ReplaceFileCorruptionHandler(::handleCorruption),
		migrations = listOf(SharedPreferencesMigration(produceSharedPreferences = { applicationContext.getDefaultPreferences() })),
		produceFile = { applicationContext.getPreferencesFile(storeName = storeName) },
	)
		.let(::PreferenceProviderImpl)
}

private fun handleCorruption(exception: CorruptionException): Preferences {
	PreferenceProvider.logCorruption(exception)
	// These empty preferences replace the corrupt file, so the stored values are lost instead of
	// reads failing.
	return emptyPreferences()
}

@Suppress("DEPRECATION")
private fun Context.getDefaultPreferences() = PreferenceManager.getDefaultSharedPreferences(this)

private fun Context.getPreferencesFile(storeName: String) = preferencesDataStoreFile(name = storeName)
