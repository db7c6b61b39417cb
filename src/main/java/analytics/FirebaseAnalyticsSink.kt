/*
 * Sends each tracked event to Firebase Analytics, the Facebook app-events logger or both, as the
 * flags bits choose, after first passing it to an optional delegate. toBundle turns the parameters
 * into one Bundle that both loggers share, and both SDK clients are built lazily from the
 * constructor's context. applyUser pushes a user's id and properties to Firebase Analytics and
 * Crashlytics.
 */
package analytics

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import analytics2.EventSink
import com.facebook.appevents.AppEventsLogger
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import json.toList
import logging.LogForest
import org.json.JSONArray
import kotlin.TypeCastException

@SuppressLint("MissingPermission")
class FirebaseAnalyticsSink(
    context: Context,
    private val delegate: EventSink?,
) : AnalyticsUserBase() {
    companion object {
        /**
         * Int values under these keys are stored as Double, so a "price" of 5 becomes 5.0.
         */
        private val valueKeys = setOf("value", "price", "discount", "tax", "shipping")

        private fun createFacebookLogger(context: Context): AppEventsLogger = AppEventsLogger.newLogger(context)

        private fun createFirebaseAnalytics(context: Context): FirebaseAnalytics = FirebaseAnalytics.getInstance(context)

        /**
         * Only Int, String and Double values and the "items" array are copied; entries of any
         * other type, including null, are dropped.
         */
        fun Map<String, Any?>.toBundle(): Bundle =
            Bundle().also { bundle ->
                for ((key, value) in entries) {
                    when {
                        // Each map element of a JSONArray becomes a nested Bundle and any other
                        // element a null slot; a value that is not an array is skipped.
                        key == "items" ->
                            (value as? JSONArray?)
                                ?.toList()
                                ?.map { (it as? Map<String, Any>)?.toBundle() }
                                ?.toTypedArray()
                                ?.let { bundle.putParcelableArray(key, it) }

                        value is Int ->
                            if (key in valueKeys) {
                                bundle.putDouble(key, value.toDouble())
                            } else {
                                bundle.putInt(key, value)
                            }

                        value is String -> bundle.putString(key, value)
                        value is Double -> bundle.putDouble(key, value)
                    }
                }
            }
    }

    /**
     * Created on first access, so constructing the sink touches neither SDK.
     */
    private val firebaseAnalyticsLazy = lazy { createFirebaseAnalytics(context) }
    private val firebaseAnalytics by firebaseAnalyticsLazy

    private val facebookLoggerLazy = lazy { createFacebookLogger(context) }
    private val facebookLogger by facebookLoggerLazy

    // 1 = Firebase, 2 = Facebook
    override val channelMask = 3

    override fun sendEvent(
        actualEvent: String,
        screen: String?,
        params: Map<String, Any?>,
        ablyOnlyLogParams: Map<String, Any?>,
        flags: Int,
    ) {
        // The delegate sees only the channels this sink handles, and it logs before sending.
        logTo(delegate, actualEvent, screen, params, flags)

        try {
            with(params.toBundle()) {
                // Bit 1 selects Firebase and bit 2 Facebook: flags 3 sends to both, and 0 sends to
                // neither.
                if (flags and 1 != 0) firebaseAnalytics.logEvent(actualEvent, this)
                if (flags and 2 != 0) facebookLogger.logEvent(actualEvent, this)
            }
        } catch (exception: IllegalStateException) {
            // Only these two exception types are logged and swallowed, which skips any send not
            // yet made; other exceptions reach the caller.
            LogForest.e(exception)
        } catch (exception: TypeCastException) {
            LogForest.e(exception)
        }
    }

    /**
     * A list becomes one comma-joined string, e.g. [a, b] gives "a,b"; other values go to the base
     * implementation.
     */
    override fun normalizeValue(value: Any?) =
        if (value is List<*>) {
            value.joinToString(",")
        } else {
            super.normalizeValue(value)
        }

    override suspend fun applyUser(user: FirebaseAnalyticsUser) {
        with(firebaseAnalytics) {
            setUserId(user.sno)
            user.userPropertySet.forEach { setUserProperty(it.key, it.value) }
        }
        // Crashlytics gets the same id as Firebase Analytics, plus its own set of custom keys.
        FirebaseCrashlytics.getInstance().apply {
            setUserId(user.sno)
            user.crashlyticsCustomKeySet.forEach {
                setCustomKey(it.key, it.value)
            }
        }
    }
}
