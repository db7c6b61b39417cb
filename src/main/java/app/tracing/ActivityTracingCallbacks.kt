/*
 * On the first activity creation, measures app start and, when a Sentry transaction is current,
 * attaches the measured tree to it as child spans. It then unregisters itself from the
 * application, so later activities trigger nothing. Every other lifecycle callback is empty.
 */
package app.tracing

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.startup.StartupMeasure
import io.sentry.ITransaction
import io.sentry.Sentry

class ActivityTracingCallbacks : Application.ActivityLifecycleCallbacks {

    private var tracingStarted = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // The flag limits measurement to one run even if this instance receives another creation
        // callback.
        if (tracingStarted) return
        tracingStarted = true

        val result = StartupMeasure.measureAppStart()
        // With no current transaction, the measurement result is dropped.
        val transaction: ITransaction? = Sentry.getCurrentScopes().transaction
        if (transaction != null) {
            attachSpanTree(transaction, result)
        }

        activity.application.unregisterActivityLifecycleCallbacks(this)
    }

    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
