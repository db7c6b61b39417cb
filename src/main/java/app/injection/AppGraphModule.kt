/*
 * Singleton-scoped app infrastructure: a coroutine dispatcher delegate, a span factory, deep-link
 * handling, storage, network and permission providers, a session object and notifications. Its
 * most involved binding resolves a deferred deep link. It queries Airbridge and Facebook at the
 * same time, caps the Facebook query at 20 seconds and prefers a non-empty Airbridge URL.
 * Notification channel settings come from a private config class that reads string and resource
 * ids from the application context.
 */
package app.injection

import android.app.Application
import android.content.Context
import airbridge.AirbridgeTracker
import app.di.IconIds
import app.di.StringIds
import app.di.TitleIds
import app.impl.DeepLinkHandlerImpl
import app.impl.SessionStoreImpl
import app.support.SyncTask
import arch.presentation.ui.CoroutineDelegateImpl
import arch.presentation.ui.SessionProvider
import auth.TokenRepository
import com.facebook.applinks.AppLinkData
import app.coroutine.CoroutineDelegate
import app.performance.SpanProvider
import app.performance.network.SentryNetworkCallbackBridge
import app.performance.sentry.SpanFactory
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import app.deeplink2.DeepLinkHandler
import app.session.DeferredDeepLinkProvider
import app.session.NetworkStatusProvider
import app.session.SessionStore
import app.provider.DeferredDeepLinkProviderImpl
import app.provider.NetworkStatusProviderImpl
import app.provider.PermissionProviderImpl
import javax.inject.Singleton
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.async
import kotlinx.coroutines.withTimeout
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import notification.NotificationConfigProvider
import notification.NotificationManager
import prefs.PreferenceProvider
import storage.AppStorage
import storage.AppStorageImpl

@Module
@InstallIn(SingletonComponent::class)
object AppGraphModule {

    @Singleton
    @Provides
    fun provideDispatcherDelegate(app: Application): CoroutineDelegate {
        // CoroutineDelegate supplies the background and main contexts that the span factory and
        // the deferred deep-link provider rely on.
        return CoroutineDelegateImpl(app)
    }

    /** The spans of the Sentry transaction under way. */
    @Provides
    fun provideSpanProvider(coroutineDelegate: CoroutineDelegate, bridge: SentryNetworkCallbackBridge): SpanProvider =
        SpanFactory(coroutineDelegate, bridge)


    @Provides
    @Singleton
    fun provideTokenManager(
        tokenRepository: TokenRepository,
        pref: PreferenceProvider
    ): DeepLinkHandler {
        // Builds the deep-link handler from the token repository and preferences, as one shared
        // instance.
        return DeepLinkHandlerImpl(tokenRepository, pref)
    }

    @Provides
    @Singleton
    fun provideAppSessionTracker(
        context: Application,
        airbridgeTracker: AirbridgeTracker,
        coroutineDelegate: CoroutineDelegate,
        appSessionProvider: SyncTask,
    ): DeferredDeepLinkProvider {
        // The trailing lambda is the lookup that DeferredDeepLinkProviderImpl runs. It has a
        // CoroutineScope receiver, which is why async can be called inside it, and it returns the
        // chosen URL or null.
        return DeferredDeepLinkProviderImpl(
            coroutineDelegate = coroutineDelegate,
            appSessionProvider = appSessionProvider,
        ) {
            // Both lookups are started before either is awaited, so the total wait is the longer
            // of the two rather than their sum.
            val airbridgeDeferred = async {
                airbridgeTracker.getDeferredDeepLink()
            }

            // Facebook 지연 딥링크는 20초 안에 오지 않으면 null로 처리한다.
            val facebookDeferred = async {
                // Only TimeoutCancellationException is caught here; any other failure from the
                // Facebook call propagates out of await.
                try {
                    withTimeout(20_000L) {
                        // Wraps the callback-based SDK call as a suspend point. The callback
                        // resumes with the target URI string, or null when no link data arrives.
                        // Once the timeout cancels the continuation, a late callback has no
                        // effect.
                        suspendCancellableCoroutine<String?> { continuation ->
                            AppLinkData.fetchDeferredAppLinkData(context) { data ->
                                continuation.resume(data?.targetUri?.toString())
                            }
                        }
                    }
                } catch (e: TimeoutCancellationException) {
                    null
                }
            }

            // Awaiting Airbridge first does not make the lookups sequential, because both are
            // already running. For example, if Airbridge returns "" and Facebook returns a URI,
            // the Facebook URI is used; if both are null or empty, the result is null.
            val airbridgeUrl = airbridgeDeferred.await()
            val facebookUrl = facebookDeferred.await()

            // 비어 있지 않은 Airbridge 결과를 우선하고, 없으면 Facebook 결과를 쓴다.
            airbridgeUrl?.takeIf { it.isNotEmpty() } ?: facebookUrl?.takeIf { it.isNotEmpty() }
        }
    }

    @Provides
    @Singleton
    fun provideAppStorage(app: Application): AppStorage {
        // AppStorageImpl is backed by the Application, and one instance is shared app-wide.
        return AppStorageImpl(app)
    }

    @Provides
    @Singleton
    fun provideDeviceInfo(
        context: Application
    ): NetworkStatusProvider {
        // The NetworkStatusProvider binding is implemented by NetworkStatusProviderImpl and
        // receives the Application.
        return NetworkStatusProviderImpl(context)
    }

    @Provides
    @Singleton
    fun provideSystemInfo(@ApplicationContext context: Context): SessionStore {
        // The SessionStore type is bound to PermissionProviderImpl, built with the application
        // context.
        return PermissionProviderImpl(context)
    }

    @Provides
    @Singleton
    fun provideSessionStore(): SessionProvider {
        // SessionStoreImpl is a Kotlin object, so every injection of SessionProvider gets the same
        // instance.
        return SessionStoreImpl
    }

    @Provides
    @Singleton
    fun provideNotificationManager(@ApplicationContext context: Context): NotificationManager {
        // The config is built once here, and its resource strings are resolved at construction
        // rather than on each notification.
        return NotificationManager(context,NotificationConfig(context))
    }

    private class NotificationConfig(
        context: Context
    ) : NotificationConfigProvider {
        /**
         * Channels are identified by this id, so changing it makes Android treat the channel as a
         * different one.
         */
        override val channelId: String = "DEFAULT"
        override val channelName: String = "Shop 알림"
        /**
         * Android keeps a channel's importance once the channel has been created, so changing this
         * value only takes effect under a new channelId or on a fresh install.
         */
        override val importance: Int = android.app.NotificationManager.IMPORTANCE_HIGH
        override val appName: String = context.getString(StringIds.appName)
        override val homeUrl: String = context.getString(StringIds.appScheme) + "://home"
        override val titleRes: Int = TitleIds.notificationTitle
        override val icon: Int = IconIds.notificationIcon
    }
}
