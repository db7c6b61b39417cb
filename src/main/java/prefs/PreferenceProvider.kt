package prefs

import androidx.datastore.core.CorruptionException
import kotlinx.coroutines.flow.Flow
import timber.log.Timber

/** The app's key-value preferences; each value is observed as a flow, null when unset. */
interface PreferenceProvider {
    fun getBoolean(key: String): Flow<Boolean?>

    fun getInt(key: String): Flow<Int?>

    fun getLong(key: String): Flow<Long?>

    fun getString(key: String): Flow<String?>

    fun getStringSet(key: String): Flow<Set<String>?>

    suspend fun edit(transform: suspend (PreferenceEditor) -> Unit)

    /** Writes inside [edit]; a null value removes the key. */
    interface PreferenceEditor {
        fun putBoolean(key: String, value: Boolean?)

        fun putInt(key: String, value: Int?)

        fun putLong(key: String, value: Long?)

        fun putString(key: String, value: String?)

        fun putStringSet(key: String, value: Set<String>?)
    }

    companion object {
        fun logCorruption(exception: CorruptionException) {
            Timber.e(exception, "preferences corrupted; starting empty")
        }
    }
}
