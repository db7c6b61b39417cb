/*
 * Immutable tree of timed measurements; a null endMilli means no end time was recorded.
 */
package app.measure

data class MeasureResult(
    val description: String,
    val startMilli: Long,
    val endMilli: Long?,
    val child: List<MeasureResult>,
)
