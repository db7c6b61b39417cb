/*
 * Adapts a Sentry ISpan to the app's Span interface, starting it with OK status. On finish it
 * switches to CANCELLED when asked, sets an optional end time and then runs the onFinish callback.
 */
package app.performance.sentry

import app.performance.DurationUnit
import app.performance.Span
import app.sentry.ext.setMeasurement
import io.sentry.ISpan
import io.sentry.SentryLongDate
import io.sentry.SpanStatus

internal class SentryChildSpan(
    private val span: ISpan,
    private val onFinish: () -> Unit = {},
) : Span {

    init {
        span.status = SpanStatus.OK
    }

    override fun setMeasurement(
        key: String,
        value: Long,
        unit: DurationUnit?,
    ) {
        span.setMeasurement(key, value, unit)
    }

    override fun finish(
        cancel: Boolean,
        offset: Long?,
    ) {
        // A repeated finish returns here, so onFinish runs at most once per span.
        if (span.isFinished) return

        // Only an OK status is replaced, so a status set elsewhere survives cancellation.
        if (span.status == SpanStatus.OK && cancel) {
            span.status = SpanStatus.CANCELLED
        }

        // offset is in milliseconds, the span start date in nanoseconds
        span.finish(span.status, offset?.let { SentryLongDate(span.startDate.nanoTimestamp() + it * 1_000_000L) })

        onFinish()
    }
}
