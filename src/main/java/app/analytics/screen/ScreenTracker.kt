/*
 * Sends a single screen-view event to the CompositeTracker once the observed lifecycle is resumed
 * and parameters have been emitted. observeScreen attaches a lifecycle observer. On each resume it
 * sets the current screen and collects the shared events flow, and on pause it cancels that
 * collection. emitParameter feeds the flow, and sendScreenView turns the first collected parameter
 * set into a VIEW event.
 */
package app.analytics.screen

import analytics2.CompositeTracker
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import tracking.Screen
import tracking.TrackedEvent.TrackedEventType
import tracking.TrackingEvent
import timber.log.Timber

class ScreenTracker(private val compositeTracker: CompositeTracker) {


    /**
     * Keeps the last attached observer so the next observeScreen call can detach it first; it is
     * removed from the lifecycle of the owner passed to that later call.
     */
    private var observer: LifecycleObserver? = null
    // The screen view is sent at most once per tracker
    private var reported = false
    /**
     * Read each time a parameter is collected, so the value from the latest observeScreen call is
     * the one sent.
     */
    private var restoring = false

    private fun sendScreenView(
        screenName: String,
        channel: Int,
        analyticsParams: Map<String, Any>?,
        acmeOnlyLogParams: Map<String, Any>?
    ) {
        if (reported) return
        reported = true

        // The event name joins the type and screen, so screen "Home" is logged as "VIEW_Home" with
        // type "VIEW".
        compositeTracker.logActualEvent(
            "${TrackedEventType.VIEW.name}_${screenName}",
            TrackedEventType.VIEW.name,
            channel,
            analyticsParams,
            acmeOnlyLogParams
        )
    }

    private class ScreenObserverException(message: String) : IllegalStateException(message)


    fun trackScreen(
        lifeCycleOwner: LifecycleOwner,
        screen: Screen,
        restoring: Boolean
    ) = observeScreen(lifeCycleOwner, screenName = screen.name, restoring)

    fun observeScreen(
        lifeCycleOwner: LifecycleOwner,
        screenName: String,
        restoring: Boolean
    ) {

        /**
         * A Fragment owner only produces a debug log entry, and the observer is still registered
         * on its lifecycle.
         */
        if (lifeCycleOwner is Fragment)
            Timber.d(
                ScreenObserverException("observeScreen에 Fragment는 허용하지 않습니다. viewLifecycleOwner를 써주세요. : $this")
            )

        observer?.apply {
            lifeCycleOwner.lifecycle.removeObserver(this)
        }
        this@ScreenTracker.restoring = restoring

        val newObserver = object : DefaultLifecycleObserver {
            private var job: Job? = null

            override fun onPause(owner: LifecycleOwner) {
                super.onPause(owner)

                // Collection stops while paused, and a parameter emitted in the background waits
                // in the replay cache until the next resume.
                job?.cancel()
                job = null
            }

            override fun onResume(owner: LifecycleOwner) {
                super.onResume(owner)

                compositeTracker.setScreen(screenName)

                // Cancelling the earlier job keeps a single collector per observer. Because the
                // flow replays its last value, a parameter emitted before this resume is delivered
                // at once.
                job?.cancel()
                job = events.onEach {
                    compositeTracker.setDefaultParams(
                        it.analyticsDefaultParams,
                        it.acmeOnlyLogDefaultParams,
                    )

                    // RESTORE is put first, so an analyticsParams entry with the same key replaces
                    // it.
                    buildMap<String, Any> {
                        put(ScreenStateEvent.RESTORE.key, this@ScreenTracker.restoring)
                        it.analyticsParams?.let(this::putAll)
                    }.let { params ->
                        sendScreenView(
                            screenName = screenName,
                            channel = it.channel,
                            analyticsParams = params,
                            acmeOnlyLogParams = it.acmeOnlyLogParams
                        )
                    }
                }
                    .catch { Timber.d(it) }
                    .launchIn(owner.lifecycleScope)
            }
        }
        observer = newObserver

        lifeCycleOwner.lifecycle.addObserver(newObserver)
    }

    private data class ScreenParameter(
        val channel: Int,
        val analyticsParams: Map<String, Any>?,
        val acmeOnlyLogParams: Map<String, Any>?,
        val analyticsDefaultParams: Map<String, Any>?,
        val acmeOnlyLogDefaultParams: Map<String, Any>?,
    )

    fun emitParameter(
        analyticsParams: Map<String, Any>? = null,
        analyticsDefaultParams: Map<String, Any>? = null,
        acmeOnlyLogParams: Map<String, Any>? = null,
        acmeOnlyLogDefaultParams: Map<String, Any>? = null,
        channel: Int = 23
    ) {
        /**
         * With one replay slot, one extra slot and DROP_OLDEST, tryEmit never suspends or fails. A
         * burst keeps only the newest values, and a later resume still receives the last one.
         */
        events.tryEmit(
            ScreenParameter(
                channel = channel,
                analyticsParams = analyticsParams,
                acmeOnlyLogParams = acmeOnlyLogParams,
                analyticsDefaultParams = analyticsDefaultParams,
                acmeOnlyLogDefaultParams = acmeOnlyLogDefaultParams
            )
        )
    }

    private val events = MutableSharedFlow<ScreenParameter>(
        replay = 1, extraBufferCapacity = 1, BufferOverflow.DROP_OLDEST
    )

    private enum class ScreenStateEvent : TrackingEvent {
        RESTORE
    }
}
