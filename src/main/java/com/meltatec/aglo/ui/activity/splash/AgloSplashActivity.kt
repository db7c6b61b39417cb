/*
 * Runs the launch sequence. onCreate sets the content and starts sync, which loads the splash
 * image, syncs config with the app's version name, then calls openMain. syncError and
 * splashImageState are Compose state, so a failure swaps SplashScreen for AgloErrorScreen; its
 * refresh button runs sync again and its main button calls openMain directly. splashDrawn links
 * the screen and sync: SplashScreen completes it once the image is drawn, and sync waits on it
 * before holding the image. openMain turns the launch or deferred link into intents and finishes.
 */
package com.meltatec.aglo.ui.activity.splash

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import app.deeplink.DeepLinkInfo
import app.deeplink2.DeepLinkHandler
import androidx.activity.compose.setContent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.lifecycle.lifecycleScope
import app.coroutine.CoroutineDelegate
import app.R
import app.model.SplashImageState
import app.session.DeferredDeepLinkProvider
import app.session.SessionStore
import app.splash.SplashScreen
import app.support.KeyValueStore
import app.theme2.AgloTheme
import app.usecase.ClearSignDataUseCase
import app.usecase.SyncConfigWithRemoteUseCase
import com.meltatec.util.exception.AppMustUpdateException
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.components.ActivityComponent
import errorscreen.AgloErrorScreen
import javax.inject.Inject
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import logging.NavigationHandler
import settings.SettingsStore

/**
 * The launcher: shows SplashScreen while it syncs with the server, then opens the main screen (or
 * an app link's screen over it); a
 * failed sync shows the error screen (with the update button when the app must update).
 */
class AgloSplashActivity : SplashActivityBase() {
    @Inject lateinit var clearSignDataUseCase: ClearSignDataUseCase
    @Inject lateinit var keyValueStore: KeyValueStore
    @Inject lateinit var coroutineDelegate: CoroutineDelegate
    @Inject lateinit var sessionStore: SessionStore
    @Inject lateinit var settingsStore: SettingsStore
    @Inject lateinit var syncConfigWithRemoteUseCase: SyncConfigWithRemoteUseCase
    @Inject lateinit var deepLinkHandler: DeepLinkHandler
    @Inject lateinit var navigationHandler: NavigationHandler
    @Inject lateinit var deferredDeepLinkProvider: DeferredDeepLinkProvider

    /**
     * Stays Loading until sync resolves a remote image or the default one.
     */
    private var splashImageState by mutableStateOf<SplashImageState>(SplashImageState.Loading)
    private var syncError by mutableStateOf<Throwable?>(null)
    /**
     * Completed at most once; later completions have no effect. It is never reset, so after a
     * retry the wait in sync returns at once if the image was drawn before.
     */
    private val splashDrawn = CompletableDeferred<Unit>()
    /**
     * Set only after a successful sync. An openMain from the error screen before any success sees
     * null here.
     */
    private var deferredLink: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AgloTheme {
                val error = syncError
                if (error == null) {
                    SplashScreen(getSplashImageState = { splashImageState }, onDrawSplashImage = { splashDrawn.complete(Unit) })
                } else {
                    // An AppMustUpdateException shows its own message and the update button. Any
                    // other error gets the generic description.
                    val mustUpdate = error as? AppMustUpdateException
                    AgloErrorScreen(
                        visible = mustUpdate != null,
                        content = mustUpdate?.message ?: stringResource(R.string.error_description),
                        title = null,
                        getUpdatable = { mustUpdate != null },
                        onClickUpdate = { mustUpdate?.url?.let { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(it))) } },
                        onClickRefresh = ::sync,
                        onClickMain = ::openMain,
                    )
                }
            }
        }
        sync()
    }

    /**
     * Refreshes the splash images, shows the first unexpired one (else the logo) while it syncs; a
     * drawn splash image stays for its delay.
     */
    private fun sync() {
        // Clearing the error first puts SplashScreen back while a retry runs.
        syncError = null
        lifecycleScope.launch {
            // A failed refresh is ignored. A failed read leaves splash null, which shows the
            // default image and skips the wait below.
            runCatching { settingsStore.updateSplashImageUrl() }
            val splash = runCatching { settingsStore.getSplashImageUrl() }.getOrNull()
            splashImageState = splash?.let { SplashImageState.Remote(it.imageUrl) } ?: SplashImageState.Default
            runCatching {
                // A null versionName is sent as an empty string.
                syncConfigWithRemoteUseCase(packageManager.getPackageInfo(packageName, 0).versionName.orEmpty())
            }.onSuccess {
                navigationHandler.flush(it)
                // An empty deferred link counts as none.
                deferredLink = deferredDeepLinkProvider.getDeepLink()?.takeIf(String::isNotEmpty)?.let(Uri::parse)
                // Waits up to the splash's delay for the image to be drawn, then holds it for the
                // full delay. With a 2000 ms delay and the image drawn at 500 ms, main opens about
                // 2500 ms after sync; if it is not drawn within 2000 ms, main opens then.
                if (splash != null && withTimeoutOrNull(splash.delayMilliseconds) { splashDrawn.await() } != null) {
                    delay(splash.delayMilliseconds)
                }
                openMain()
            }.onFailure { syncError = it }
        }
    }

    /**
     * Opens main, or the screen of the app link that started the app (else of the install's deferred
     * link, at the first start) over main (a link to main opens it at its tab).
     */
    private fun openMain() {
        // The link that started the app wins over the deferred one.
        val link = (intent.data ?: deferredLink)?.let { deepLinkHandler.createIntent(this, DeepLinkInfo(it), null, shouldNotInterrupt = false, isSilent = false) }
        // A link whose intent is main itself is started in place of the plain main intent, so its
        // extras reach main. Otherwise plain main starts first.
        startActivity(link?.takeIf { it.action == ACTION_MAIN } ?: Intent(ACTION_MAIN).setPackage(packageName))
        // Any other link's screen is started after main, so it opens over it.
        link?.takeIf { it.action != ACTION_MAIN }?.let(::startActivity)
        // Finishing removes the splash from the back stack.
        finish()
    }

    private companion object {
        const val ACTION_MAIN = "com.example.intent.action.MAIN"
    }
}

@EntryPoint
@InstallIn(ActivityComponent::class)
interface SplashComponentInjector : SplashInjector
