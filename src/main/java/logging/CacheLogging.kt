/*
 * A log record whose timestamp defaults to construction time, holding three payload maps.
 */
package logging

data class CacheLogging(
    val id: Long = 0,
    val occurredAt: Long = System.currentTimeMillis(),
    val common: Map<String, Any>,
    val analytics: Map<String, Any>,
    val appOnlyLog: Map<String, Any>?
)
