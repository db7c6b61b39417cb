package com.meltatec.feature.sentry.initializer

import androidx.startup.InitializationProvider
import io.sentry.Sentry
import io.sentry.SentryOptions
import logging.LogForest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import timber.log.Timber
import java.util.concurrent.CancellationException

/** The app's start plants the Sentry tree; Sentry runs here with a DSN on this machine and a beforeSend that keeps what reached it. */
@RunWith(RobolectricTestRunner::class)
class SentryInitializerTest {
    private val reported = mutableListOf<String?>()

    @After
    fun closeSentry() = Sentry.close()

    @Test
    fun onlyErrorLogsWithAThrowableReachSentry() {
        // the platform starts the manifest's providers with the app; Robolectric waits for a first query
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.meltatec.aglo.androidx-startup")
        Sentry.init { options ->
            options.dsn = "http://key@127.0.0.1:1/1"
            options.beforeSend = SentryOptions.BeforeSendCallback { event, _ -> reported += event.throwable?.message; null }
        }
        LogForest.e(IllegalStateException("upload failed"))
        Timber.w(IllegalStateException("a warning"))
        Timber.e(CancellationException("cancelled"))
        Timber.e("no throwable")
        assertEquals(listOf("upload failed"), reported)
    }
}
