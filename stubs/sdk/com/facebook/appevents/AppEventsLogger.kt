// Stand-in for Facebook's app-event logger: the served one needs an app registered with Facebook
// and sends to Facebook's servers, neither of which can be had here. It keeps the events it is given.
package com.facebook.appevents

import android.content.Context
import android.os.Bundle

class AppEventsLogger private constructor() {
    fun logEvent(eventName: String, parameters: Bundle?) {
        events += eventName to parameters
    }

    companion object {
        val events = mutableListOf<Pair<String, Bundle?>>()

        @JvmStatic
        fun newLogger(context: Context): AppEventsLogger = AppEventsLogger()
    }
}
