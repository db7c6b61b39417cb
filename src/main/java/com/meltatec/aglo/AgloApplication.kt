package com.meltatec.aglo

import android.app.Application
import app.provider.NetworkStatusProviderImpl
import app.tracing.ActivityTracingCallbacks
import dagger.hilt.android.HiltAndroidApp
import network.NetworkState
import network.UserAgentFactory

@HiltAndroidApp(Application::class)
class AgloApplication : Hilt_AgloApplication() {
    override fun onCreate() {
        super.onCreate()
        registerActivityLifecycleCallbacks(ActivityTracingCallbacks())
        NetworkState.init(NetworkStatusProviderImpl(this))
        UserAgentFactory.init(getString(R.string.app_name), packageManager.getPackageInfo(packageName, 0).versionName.orEmpty())
    }
}
