package app.performance

/** A measured piece of work: [finish] ends it, cancelled or [offset] ms after its start. */
interface Span {
    fun setMeasurement(key: String, value: Long, unit: DurationUnit?)

    fun finish(cancel: Boolean, offset: Long?)
}

/** The span of a screen's whole load, with children for its parts and the report of its full display. */
interface RootSpan : Span {
    fun setTag(key: String, value: String)

    fun startChild(operation: String, description: String): Span

    fun discard()

    fun reportTtfd()
}

/** Hands out the span of the load under way. */
interface SpanProvider {
    fun currentSpan(): RootSpan
}

/** A span that records nothing. */
object NoOpSpan : Span {
    override fun setMeasurement(key: String, value: Long, unit: DurationUnit?) {}

    override fun finish(cancel: Boolean, offset: Long?) {}
}

/** A root span that records nothing, for when no sampled transaction is under way. */
object NoOpRootSpan : RootSpan {
    override fun setMeasurement(key: String, value: Long, unit: DurationUnit?) {}

    override fun finish(cancel: Boolean, offset: Long?) {}

    override fun setTag(key: String, value: String) {}

    override fun startChild(operation: String, description: String): Span = NoOpSpan

    override fun discard() {}

    override fun reportTtfd() {}
}
