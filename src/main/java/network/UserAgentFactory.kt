package network

import android.os.Build

/** The User-Agent the app sends: app name and version, then the OS version and device model. */
object UserAgentFactory {
    private var app = "Aglo"

    fun init(appName: String, versionName: String) {
        app = "$appName/$versionName"
    }

    fun create(): String = "$app (Android ${Build.VERSION.RELEASE}; ${Build.MODEL})"
}
