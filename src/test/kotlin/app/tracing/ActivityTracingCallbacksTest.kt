/*
 * Starts a Sentry transaction bound to the scope, then launches and closes the sign activity.
 * Exactly one span with operation "resource" must be added to it, described as AppStartMeasure and
 * finished with status OK.
 */
package app.tracing

import androidx.test.core.app.ActivityScenario
import com.meltatec.aglo.ui.activity.sign.AgloSignActivity
import io.sentry.Sentry
import io.sentry.SpanStatus
import io.sentry.TransactionOptions
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Sentry runs here with a DSN on this machine; the app start's trace goes into the transaction that is current. */
@RunWith(RobolectricTestRunner::class)
class ActivityTracingCallbacksTest {
    /**
     * Closing Sentry keeps the global hub and its bound transaction out of other tests.
     */
    @After
    fun closeSentry() = Sentry.close()

    @Test
    fun theFirstActivityAttachesTheAppStartTraceToTheCurrentTransaction() {
        Sentry.init { options ->
            options.dsn = "http://key@127.0.0.1:1/1"
            options.tracesSampleRate = 1.0
        }
        val transaction = Sentry.startTransaction("app start", "ui.load", TransactionOptions().apply { isBindToScope = true })
        // Closing the scenario takes the activity through to destruction before the spans are
        // read.
        ActivityScenario.launch(AgloSignActivity::class.java).close()
        // single fails if no such span, or more than one, was recorded.
        val span = transaction.spans.single { it.operation == "resource" }
        assertEquals("AppStartMeasure", span.description)
        assertEquals(SpanStatus.OK, span.status)
    }
}
