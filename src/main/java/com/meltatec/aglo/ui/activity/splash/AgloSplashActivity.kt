package com.meltatec.aglo.ui.activity.splash

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope
import app.model.SplashImageState
import app.splash.SplashScreen
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import kotlinx.coroutines.launch

/** The launcher: shows SplashScreen while the app starts. */
class AgloSplashActivity : SplashActivityBase() {

    private var splashImageState by mutableStateOf<SplashImageState>(SplashImageState.Loading)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent { SplashScreen(getSplashImageState = { splashImageState }, onDrawSplashImage = {}) }
        lifecycleScope.launch { splashImageState = SplashImageState.Default }
    }
}

@EntryPoint
@InstallIn(ActivityComponent::class)
interface SplashComponentInjector : SplashInjector
