/*
 * Initializes Sentry with full trace sampling and builds the span provider through AppGraphModule.
 * It checks that currentSpan is the shared no-op root until a transaction is bound to the scope,
 * then a SentryRootSpan. A child span started from that root must finish with status OK and keep
 * its measurement value and unit.
 */
package app.performance.sentry

import androidx.test.core.app.ApplicationProvider
import app.injection.AppGraphModule
import app.performance.DurationUnit
import app.performance.NoOpRootSpan
import app.performance.network.SentryNetworkCallbackBridge
import arch.presentation.ui.CoroutineDelegateImpl
import io.sentry.Sentry
import io.sentry.SpanStatus
import io.sentry.TransactionOptions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sentry runs here with a DSN on this machine; the app's span provider follows the current transaction. */
@RunWith(RobolectricTestRunner::class)
class SpanFactoryTest {
    /**
     * Closing Sentry after each test keeps the global hub and its bound transaction out of the
     * next test.
     */
    @After
    fun closeSentry() = Sentry.close()

    @Test
    fun aSampledTransactionGivesARootSpanWhoseChildRecordsAndFinishes() {
        Sentry.init { options ->
            options.dsn = "http://key@127.0.0.1:1/1"
            // A sample rate of 1.0 samples every transaction, so the one started below records its
            // spans.
            options.tracesSampleRate = 1.0
        }
        val provider = AppGraphModule.provideSpanProvider(CoroutineDelegateImpl(ApplicationProvider.getApplicationContext()), SentryNetworkCallbackBridge())
        // No transaction is bound to the scope yet, so the provider returns the no-op root span.
        assertSame(NoOpRootSpan, provider.currentSpan())

        // isBindToScope puts the transaction on the scope, which is where currentSpan finds it.
        val transaction = Sentry.startTransaction("main", "ui.load", TransactionOptions().apply { isBindToScope = true })
        val root = provider.currentSpan()
        assertTrue(root is SentryRootSpan)
        root.startChild("http.client", "config").apply {
            setMeasurement("response_size", 512, DurationUnit.MILLISECOND)
            // The OK status checked below is for a span finished with cancel = false.
            finish(cancel = false, offset = null)
        }
        val child = transaction.spans.single { it.operation == "http.client" }
        assertTrue(child.isFinished)
        assertEquals(SpanStatus.OK, child.status)
        assertEquals(512L, child.measurements["response_size"]?.value)
        // The MILLISECOND unit reaches Sentry under its lowercase name.
        assertEquals("millisecond", child.measurements["response_size"]?.unit)
    }
}
