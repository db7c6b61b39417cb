/*
 * A Startup initializer that plants a Timber tree, so error-level throwables logged through Timber
 * are sent to Sentry.
 */
package com.meltatec.feature.sentry.initializer

import android.content.Context
import android.util.Log
import androidx.startup.Initializer
import io.sentry.Sentry
import timber.log.Timber
import java.util.concurrent.CancellationException

class SentryInitializer : Initializer<Unit> {
    fun initialize(context: Context) {
        Timber.plant(SentryLogTree())
    }

    override fun create(context: Context) = initialize(context)

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

    /** Sends throwables logged at error level or above to Sentry. */
    class SentryLogTree : Timber.Tree() {
        override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
            // VERBOSE through WARN are dropped here; only ERROR and ASSERT go on.
            if (priority < Log.ERROR) return
            // Coroutine cancellations are not reported
            if (t is CancellationException) return
            // Calls that log no throwable send nothing. Only the throwable is captured, without
            // the tag or the message.
            t?.let {
                Sentry.captureException(t)
            }
        }
    }
}
