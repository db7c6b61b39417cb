// DataStore declares CorruptionHandler internal (its public face is ReplaceFileCorruptionHandler).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.corruption

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

internal class ThrowingCorruptionHandler<T> : CorruptionHandler<T> {
    override suspend fun handleCorruption(ex: CorruptionException): T {
        // Rethrowing makes a corrupt file fail the read instead of being replaced.
        throw ex
    }
}
