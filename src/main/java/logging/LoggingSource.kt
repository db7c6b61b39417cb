/*
 * Contract for any type that exposes a CacheStoreBase through logStore().
 */
package logging

import app.logging.cache.CacheStoreBase

interface LoggingSource {
    fun logStore(): CacheStoreBase
}
