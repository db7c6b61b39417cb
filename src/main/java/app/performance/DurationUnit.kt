package app.performance

/** The unit of a span's measurement. */
enum class DurationUnit {
    MILLISECOND,
    SECOND,
    RATIO,
    PERCENT,
}
