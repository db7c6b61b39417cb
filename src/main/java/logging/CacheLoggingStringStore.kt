/*
 * Pairs a string key with a nullable String value.
 */
package logging

data class CacheLoggingStringStore(
    val key: String,
    val value: String?
)
