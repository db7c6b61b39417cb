// DataStore declares CorruptionHandler internal (its public face is ReplaceFileCorruptionHandler).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.corruption

import androidx.datastore.core.CorruptionException
import androidx.datastore.core.CorruptionHandler

/**
 * Turns a failed read into data: the exception goes to produceNewData, and whatever it builds is
 * what handleCorruption hands back to DataStore.
 */
internal class ProducingCorruptionHandler<T>(
    private val produceNewData: (CorruptionException) -> T,
) : CorruptionHandler<T> {
    override suspend fun handleCorruption(ex: CorruptionException): T {
        // An exception thrown by produceNewData propagates out of handleCorruption unchanged.
        return produceNewData(ex)
    }
}
