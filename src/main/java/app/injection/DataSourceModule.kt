/*
 * Hilt bindings for the singleton component, built from ApiConfig and the shared
 * PreferenceProvider: the config's domain fixes the cookie store's host and the Retrofit client's
 * base URL. Most repositories then share that one ApiClient and cookie store. Bindings marked
 * @Singleton are created once and shared; the rest return a new object on each injection, though
 * those objects still receive the shared singletons.
 */
package app.injection

import android.app.Application
import android.content.Context
import app.coroutine.CoroutineDelegate
import app.network.ApiClient
import app.network.RetrofitApiClient
import app.provider.AppSessionProvider
import app.provider.CookieStore
import app.init.ServiceLocator
import app.provider.DeviceIdentifierProvider
import app.support.ApiConfig
import app.support.EnvironmentVariableProvider
import auth.AuthProvider
import app.provider.ResourceProviderImpl
import app.gallery.PhotoRepository
import app.gallery.PhotoSource
import app.support.KeyValueStore
import app.support.SyncTask
import app.support.IdentifierProvider
import app.support.ResourceProvider
import alarm.datasource.AlarmDataSource
import app.alarm.AlarmAgreementSource
import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.google.android.play.core.review.testing.FakeReviewManager
import app.popup.repository.PopupRepository
import com.meltatec.feature.popup.data.PopupDataSource
import app.usecase.ClearSignDataUseCase
import app.usecase.SyncConfigWithRemoteUseCase
import app.user.UserRepository
import app.user.di.DataModule
import app.user.push.EventPushAllowUseCase
import app.user.push.NightPushAllowUseCase
import app.user.push.PushAllowUseCase
import app.user.push.SmsAllowUseCase
import attendance.AttendanceDataSource
import auth.TokenDataSource
import auth.TokenRepository
import auth.datasource.VerificationDataSource
import auth.datasource.AccountRecoveryDataSource
import repository.AccountRecoveryRepository
import com.meltatec.arch.database.CacheDatabase
import com.meltatec.arch.database.CacheDatabaseFactory
import com.meltatec.feature.ablylog.data.database.AnalyticsDatabaseImpl
import com.meltatec.feature.config.aglobellatu.data.cache.CoreDatabaseImpl
import configdatasource.ConfigDataSource
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import logging.NavigationHandler
import network.UserAgentFactory
import okhttp3.HttpUrl.Companion.toHttpUrl
import prefs.PreferenceProvider
import repository.AttendanceRepository
import repository.ConfigRepository
import repository.VerificationRepository
import settings.SettingsStore
import javax.inject.Singleton

/**
 * The API client and the data sources: config, token, member, attendance and verification. The
 * API's domain and prefix are ConfigModule's ApiConfig; the databases are built by one component.
 */
@Module
@InstallIn(SingletonComponent::class)
object DataSourceModule {
    /**
     * The host is taken from ApiConfig.domain through OkHttp's toHttpUrl, which throws
     * IllegalArgumentException if the domain is not a well-formed http or https URL, so a bad
     * config fails here, at first injection.
     */
    @Provides
    @Singleton
    fun provideCookieStore(config: ApiConfig): CookieStore = CookieStore(config.domain.toHttpUrl().host)

    /**
     * Unscoped, but it returns the singleton CookieStore, so the config and user repositories
     * write to the same store the API client uses as its cookie jar.
     */
    @Provides
    fun provideKeyValueStore(cookieStore: CookieStore): KeyValueStore = cookieStore

    /**
     * Singleton, so UserAgentFactory.init and the client build both run once, the first time an
     * ApiClient is requested.
     */
    @Provides
    @Singleton
    fun provideApiClient(preferences: PreferenceProvider, cookieStore: CookieStore, config: ApiConfig): ApiClient {
        // Runs before the client is built, so the factory is set up before any request can be
        // sent.
        UserAgentFactory.init(config.userAgent, config.appVersion)
        // The token interceptor is added after RetrofitApiClient's connectivity and User-Agent
        // interceptors, so it sees requests after those two have handled them.
        return RetrofitApiClient(config.domain, config.servicePrefix, listOf(TokenDataSource.TokenInterceptor(preferences)), cookieStore)
    }

    /**
     * One config repository serves every caller; provideSettingsStore hands out this same
     * instance.
     */
    @Provides
    @Singleton
    fun provideConfigRepository(
        @ApplicationContext context: Context,
        api: ApiClient,
        preferences: PreferenceProvider,
        cookieStore: KeyValueStore,
        databases: CacheDatabase.CacheDatabaseComponent,
    ): ConfigRepository {
        // One DeviceIdentifierProvider instance fills both of ConfigDataSource's last two
        // parameters.
        val device = DeviceIdentifierProvider(context)
        // The core cache database comes from the shared component; the user and log databases
        // below are built from that same component.
        val cache = databases.build(CoreDatabaseImpl::class.java, "arch.core")
        return ConfigDataSource(api, preferences, cookieStore, cache, device, device)
    }

    /**
     * Unscoped: each injection builds a new DeviceIdentifierProvider from the domain with a slash
     * appended and the app version.
     */
    @Provides
    fun provideEnvironmentVariableProvider(@ApplicationContext context: Context, config: ApiConfig): EnvironmentVariableProvider =
        DeviceIdentifierProvider(context, "${config.domain}/", config.appVersion)

    /**
     * Created once from the application and the environment provider.
     */
    @Provides
    @Singleton
    fun provideAuthProvider(app: Application, environment: EnvironmentVariableProvider): AuthProvider =
        ServiceLocator.create(app, environment)

    /**
     * The same ConfigDataSource singleton, seen through its SettingsStore type.
     */
    @Provides
    fun provideSettingsStore(config: ConfigRepository): SettingsStore = config

    /**
     * A new AppSessionProvider on each injection, over the shared preferences.
     */
    @Provides
    fun provideAppSessionProvider(preferences: PreferenceProvider): SyncTask = AppSessionProvider(preferences)

    /**
     * The single component that builds every cache database in this module, so all of them share
     * the same CoroutineDelegate.
     */
    @Provides
    @Singleton
    fun provideCacheDatabaseComponent(app: Application, coroutineDelegate: CoroutineDelegate): CacheDatabase.CacheDatabaseComponent =
        CacheDatabaseFactory.createCacheDatabase(app, coroutineDelegate)

    @Provides
    @Singleton
    fun provideUserRepository(
        api: ApiClient,
        preferences: PreferenceProvider,
        cookieStore: KeyValueStore,
        coroutineDelegate: CoroutineDelegate,
        databases: CacheDatabase.CacheDatabaseComponent,
    ): UserRepository {
        // The user database is built from the shared component, then the query is built from that
        // database; the order follows the data flow.
        val query = DataModule.provideUserQuery(DataModule.provideUserDatabase(databases))
        // The repository gets the shared API client and cookie store, so user calls carry the same
        // cookies as config calls.
        return DataModule.provideUserRepository(api, query, preferences, cookieStore, coroutineDelegate)
    }

    /**
     * Singleton over the shared preferences and API client.
     */
    @Provides
    @Singleton
    fun provideAttendanceRepository(preferences: PreferenceProvider, api: ApiClient): AttendanceRepository =
        AttendanceDataSource(preferences, api)

    /**
     * Singleton; it takes the same preferences that the client's TokenInterceptor was built with.
     */
    @Provides
    @Singleton
    fun provideTokenRepository(api: ApiClient, preferences: PreferenceProvider): TokenRepository =
        TokenDataSource(api, preferences)

    /**
     * Singleton, using the shared API client and coroutine delegate.
     */
    @Provides
    @Singleton
    fun provideVerificationRepository(api: ApiClient, coroutineDelegate: CoroutineDelegate): VerificationRepository =
        VerificationDataSource(api, coroutineDelegate)

    /**
     * Singleton over the shared API client.
     */
    @Provides
    @Singleton
    fun provideAccountRecoveryRepository(api: ApiClient): AccountRecoveryRepository = AccountRecoveryDataSource(api)

    /**
     * New instance on each injection, bound to the application context.
     */
    @Provides
    fun provideResourceProvider(@ApplicationContext context: Context): ResourceProvider = ResourceProviderImpl(context)

    /**
     * The use case is new on each injection, but every repository passed to it is a singleton, so
     * all instances act on the same data.
     */
    @Provides
    fun provideSyncConfigWithRemoteUseCase(
        config: ConfigRepository,
        token: TokenRepository,
        user: UserRepository,
        attendance: AttendanceRepository,
        coroutineDelegate: CoroutineDelegate,
    ): SyncConfigWithRemoteUseCase = SyncConfigWithRemoteUseCase(config, token, user, attendance, coroutineDelegate)

    /**
     * New on each injection, over the shared token and user repositories.
     */
    @Provides
    fun provideClearSignDataUseCase(token: TokenRepository, user: UserRepository): ClearSignDataUseCase =
        ClearSignDataUseCase(token, user)

    /**
     * New AlarmDataSource on each injection over the shared client.
     */
    @Provides
    fun provideAlarmAgreementSource(api: ApiClient): AlarmAgreementSource = AlarmDataSource(api)

    /**
     * Each of these four push and SMS use cases is unscoped and wraps the same UserRepository
     * singleton.
     */
    @Provides
    fun provideSmsAllowUseCase(user: UserRepository): SmsAllowUseCase = SmsAllowUseCase(user)

    @Provides
    fun providePushAllowUseCase(user: UserRepository): PushAllowUseCase = PushAllowUseCase(user)

    @Provides
    fun provideNightPushAllowUseCase(user: UserRepository): NightPushAllowUseCase = NightPushAllowUseCase(user)

    @Provides
    fun provideEventPushAllowUseCase(user: UserRepository): EventPushAllowUseCase = EventPushAllowUseCase(user)

    /**
     * New PopupDataSource on each injection over the shared client.
     */
    @Provides
    fun providePopupRepository(api: ApiClient): PopupRepository = PopupDataSource(api)

    /** The store's review service; where the device has no Play Store to answer, the library's own stand-in. */
    @Provides
    fun provideReviewManager(@ApplicationContext context: Context): ReviewManager =
        if (context.packageManager.getLaunchIntentForPackage("com.android.vending") != null) ReviewManagerFactory.create(context) else FakeReviewManager(context)

    /**
     * New PhotoRepository on each injection.
     */
    @Provides
    fun providePhotoSource(@ApplicationContext context: Context): PhotoSource = PhotoRepository(context)

    /**
     * A new DeviceIdentifierProvider on each injection, built from the context alone, unlike the
     * environment provider above.
     */
    @Provides
    fun provideIdentifierProvider(@ApplicationContext context: Context): IdentifierProvider = DeviceIdentifierProvider(context)

    /** The in-app log buffer, in the log database, uploading through the API client. */
    @Provides
    @Singleton
    fun provideNavigationHandler(databases: CacheDatabase.CacheDatabaseComponent, api: ApiClient): NavigationHandler =
        NavigationHandler(databases.build(AnalyticsDatabaseImpl::class.java, "ablylog").logStore(), api)
}
