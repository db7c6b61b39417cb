/*
 * Describes a cancellable fetch job with suspending checks for whether it is enabled and
 * available.
 */
package app.support

interface SyncTask {
    suspend fun isEnabled(): Boolean
    suspend fun isAvailable(): Boolean
    suspend fun fetch()
    fun cancel()
}
