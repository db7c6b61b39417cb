package app.tracing

import app.measure.MeasureResult
import io.sentry.T2_2
import io.sentry.d0_2
import io.sentry.h0_2
import io.sentry.o2_2

fun attachSpanTree(span: d0_2, tree: MeasureResult) {
    addSpanTree(span, tree)
}

private fun addSpanTree(span: d0_2, tree: MeasureResult) {
    // Each node's children are attached to its span before that span is closed below.
    val childSpan = span.o(
        "resource",
        tree.description,
        tree.startMilli.toSentryTimestamp(),
        h0_2.SENTRY,
    )

    tree.children.forEach {
        addSpanTree(childSpan, it)
    }

    val endMilli = tree.endMilli
    // A node with no end time is closed as DEADLINE_EXCEEDED rather than OK.
    if (endMilli != null) {
        childSpan.z(T2_2.OK, endMilli.toSentryTimestamp())
    } else {
        childSpan.k(T2_2.DEADLINE_EXCEEDED)
    }
}

// Milliseconds to nanoseconds
private fun Long.toSentryTimestamp(): o2_2 {
    return o2_2(this.times(1_000_000))
}
