/*
 * Mirrors a MeasureResult tree as nested Sentry spans, one "resource" child span per node, each
 * opened at that node's start time.
 */
package app.tracing

import app.measure.MeasureResult
import io.sentry.ISpan
import io.sentry.Instrumenter
import io.sentry.SentryLongDate
import io.sentry.SpanStatus

fun attachSpanTree(span: ISpan, tree: MeasureResult) {
    addSpanTree(span, tree)
}

private fun addSpanTree(span: ISpan, tree: MeasureResult) {
    val childSpan = span.startChild(
        "resource",
        tree.description,
        tree.startMilli.toSentryTimestamp(),
        Instrumenter.SENTRY,
    )

    // Children are built and finished before their parent's finish call.
    tree.child.forEach {
        addSpanTree(childSpan, it)
    }

    val endMilli = tree.endMilli
    // A node without an end time gets no finish timestamp and the DEADLINE_EXCEEDED status.
    if (endMilli != null) {
        childSpan.finish(SpanStatus.OK, endMilli.toSentryTimestamp())
    } else {
        childSpan.finish(SpanStatus.DEADLINE_EXCEEDED)
    }
}

// Milliseconds to nanoseconds
private fun Long.toSentryTimestamp(): SentryLongDate {
    // For example, 1_500 ms becomes 1_500_000_000 ns.
    return SentryLongDate(this.times(1_000_000))
}
