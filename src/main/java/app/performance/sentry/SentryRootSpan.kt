/*
 * Wraps a Sentry transaction as the app's root span. Its flags are kept in the transaction's data
 * through TransactionProperty, so the new wrapper SpanFactory builds on each lookup still sees
 * them. finish acts once per transaction: it marks resources loaded, records a nanosecond
 * timestamp and schedules a time-to-full-display report that is forced after three seconds. Once
 * that report is made, child spans become no-ops.
 */
package app.performance.sentry

import app.performance.DurationUnit
import app.performance.NoOpSpan
import app.performance.RootSpan
import app.performance.Span
import app.sentry.ext.setMeasurement
import io.sentry.ITransaction
import io.sentry.Sentry
import io.sentry.SentryNanotimeDate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class SentryRootSpan(private val transaction: ITransaction) : RootSpan {

    var isLoadResource by TransactionProperty(
        key = "is_load_resource",
        transaction = transaction,
        default = false,
    )

    private var isCallFinish by TransactionProperty(
        key = "is_call_finish",
        transaction = transaction,
        default = false,
    )

    private var isReportTtfd by TransactionProperty(
        key = "is_report_ttfd",
        transaction = transaction,
        default = false,
    )

    override fun setTag(
        key: String,
        value: String,
    ) {
        transaction.setTag(key, value)
    }

    override fun startChild(
        operation: String,
        description: String,
    ): Span = if (isReportTtfd) {
        // After TTFD is reported, new children are not attached to the transaction.
        NoOpSpan
    } else {
        SentryChildSpan(
            span = transaction.startChild(operation, description),
        )
    }

    override fun setMeasurement(
        key: String,
        value: Long,
        unit: DurationUnit?,
    ) {
        transaction.setMeasurement(key, value, unit)
    }

    override fun finish(
        cancel: Boolean,
        offset: Long?,
    ) {
        if (isCallFinish) return
        isCallFinish = true

        markLoaded()
        setData("time_to_call_finish", SentryNanotimeDate().nanoTimestamp())

        CoroutineScope(Dispatchers.Main).launch {
            delay(TtfdInitialDelay)

            // The forced report fires only if this transaction is still Sentry's active span and
            // nothing reported TTFD during the wait.
            if (Sentry.getSpan() == transaction && !isReportTtfd) {
                setTag("force_ttfd_reported", "true")
                reportTtfd()
            }
        }
    }

    override fun discard() {
    }

    override fun reportTtfd() {
        if (isReportTtfd) return

        // When another span is active, reporting is skipped and the flag stays false, so a later
        // call can still report.
        if (Sentry.getSpan() == transaction) {
            isReportTtfd = true
            Sentry.reportFullyDisplayed()
        }
    }

    fun markLoaded() {
        isLoadResource = true
    }

    fun setData(
        key: String,
        value: Any,
    ) {
        transaction.setData(key, value)
    }

    companion object {
        // Wait before the TTFD report is forced (ms)
        private const val TtfdInitialDelay = 3000L
    }
}
