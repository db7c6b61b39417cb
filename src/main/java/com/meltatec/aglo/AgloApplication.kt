package com.meltatec.aglo

import app.diskcache.CoilDiskCache
import app.diskcache.DiskCache
import app.image.ApngDecoder
import coil.ImageLoader
import coil.ImageLoaderFactory
import gif.decode.GifDecoder
import image.cache.MemoryCache
import kotlinx.coroutines.Dispatchers
import okio.FileSystem
import okio.Path.Companion.toOkioPath
import android.app.Application
import app.provider.NetworkStatusProviderImpl
import app.session.DeferredDeepLinkProvider
import app.tracing.ActivityTracingCallbacks
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject
import network.NetworkState

@HiltAndroidApp(Application::class)
class AgloApplication : Hilt_AgloApplication(), ImageLoaderFactory {
    @Inject lateinit var deferredDeepLinkProvider: DeferredDeepLinkProvider

    override fun onCreate() {
        super.onCreate()
        deferredDeepLinkProvider.init()
        registerActivityLifecycleCallbacks(ActivityTracingCallbacks())
        NetworkState.init(NetworkStatusProviderImpl(this))
    }

    /** Coil's loader for the app's images: the two-tier memory cache, DiskCache, GIF and APNG decoding. */
    override fun newImageLoader() = ImageLoader.Builder(this)
        .memoryCache { MemoryCache.Tiers((Runtime.getRuntime().maxMemory() / 4).toInt()) }
        .diskCache {
            CoilDiskCache(DiskCache(100L * 1024 * 1024, cacheDir.resolve("image_cache").toOkioPath(), FileSystem.SYSTEM, Dispatchers.IO))
        }
        .components {
            add(GifDecoder.Factory())
            add(ApngDecoder.Factory())
        }
        .build()
}
