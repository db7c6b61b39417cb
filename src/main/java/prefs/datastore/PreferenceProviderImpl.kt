/*
 * Backs PreferenceProvider with a Preferences DataStore. Each getter turns the string key into a
 * typed key and returns a Flow of its value through observe. edit runs the caller's transform
 * inside one DataStore transaction, through a PreferenceEditor that wraps the mutable preferences.
 */
package prefs.datastore

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.core.stringSetPreferencesKey
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import prefs.PreferenceProvider
import timber.log.Timber
import java.io.IOException

internal class PreferenceProviderImpl(
	private val dataStore: DataStore<Preferences>,
) : PreferenceProvider {

	override fun getBoolean(key: String) = observe(booleanPreferencesKey(key))

	override fun getInt(key: String) = observe(intPreferencesKey(key))

	override fun getLong(key: String) = observe(longPreferencesKey(key))

	override fun getString(key: String) = observe(stringPreferencesKey(key))

	override fun getStringSet(key: String) = observe(stringSetPreferencesKey(key))

	override suspend fun edit(transform: suspend (PreferenceProvider.PreferenceEditor) -> Unit) {
		try {
			// An IOException while writing is only logged, so the caller returns normally and the
			// transform's changes are not stored; other exceptions propagate.
			dataStore.edit { prefs -> transform(PreferenceEditor(prefs)) }
		} catch (e: IOException) {
			Timber.d(e)
		}
	}

	private fun <T> observe(key: Preferences.Key<T>) = dataStore.data.map {
		try {
			it[key]
		} catch (e: ClassCastException) {
			Timber.d(e)
			dataStore.edit { it.remove(key) } // Remove incompatible preference
			null
		}
	}.distinctUntilChanged()

	inner class PreferenceEditor(private val preferences: MutablePreferences) : PreferenceProvider.PreferenceEditor {

		override fun putBoolean(key: String, value: Boolean?) = setValue(booleanPreferencesKey(key), value)

		override fun putInt(key: String, value: Int?) = setValue(intPreferencesKey(key), value)

		override fun putLong(key: String, value: Long?) = setValue(longPreferencesKey(key), value)

		override fun putString(key: String, value: String?) = setValue(stringPreferencesKey(key), value)

		override fun putStringSet(key: String, value: Set<String>?) = setValue(stringSetPreferencesKey(key), value)

		private fun <T> setValue(key: Preferences.Key<T>, value: T?) {
			// Passing null deletes the key rather than storing a value, so a later read emits
			// null.
			when (value) {
				null -> preferences.remove(key)
				else -> preferences[key] = value
			}
		}
	}
}
