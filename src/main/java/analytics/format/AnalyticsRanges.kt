package analytics.format

/** Buckets of user properties: a value falls in the range of its step, e.g. 7,300 by 5,000 is "5000-9999". */
object AnalyticsRanges {
    fun range(value: Int, step: Int): String = pointRange(value.toLong(), step)

    fun pointRange(value: Long, step: Int): String {
        val start = value / step * step
        return "$start-${start + step - 1}"
    }

    fun flag(value: Boolean): String = if (value) "1" else "0"
}
