package com.meltatec.aglo

import android.app.Application
import dagger.hilt.android.HiltAndroidApp

@HiltAndroidApp(Application::class)
class AgloApplication : Hilt_AgloApplication()
