/*
 * Pairs a string key with a nullable Long value.
 */
package logging

data class CacheLoggingLongStore(
    val key: String,
    val value: Long?
)
