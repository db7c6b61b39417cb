/*
 * Supplies the network configuration singletons. The network config is built with a header flag
 * from IconType, and the domain whitelist holds two suffixes. ApiConfig is assembled from fixed
 * endpoint literals plus the app name and PreferenceProvider. Every value except the app-name user
 * agent and the preference provider is a literal here, and debug mode is off.
 */
package app.injection

import android.content.Context
import app.config.ApiConfigFactory
import app.config.ApiNetworkConfigFactory
import app.config.DomainWhitelistFactory
import app.di.StringIds
import app.support.ApiConfig
import app.support.ApiNetworkConfig
import app.support.DomainWhitelist
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import prefs.PreferenceProvider
import ui.icon.IconType

/**
 * 네트워크 구성(ApiConfig, NetworkConfig, DomainWhitelist) 관련 의존성을 제공하는 Hilt 모듈입니다.
 */
@Module
@InstallIn(SingletonComponent::class)
object ConfigModule {
    @Provides
    @Singleton
    fun provideNetworkConfig(): ApiNetworkConfig {
        return ApiNetworkConfigFactory.create(false, IconType.isExcludeItsFromHeader)
    }

    @Provides
    @Singleton
    fun provideDomainWhitelist(): DomainWhitelist {
        // The entries begin with a dot, which marks them as domain suffixes rather than full host
        // names.
        return DomainWhitelistFactory.create(listOf(".shop.example", ".corp.example"))
    }

    @Provides
    @Singleton
    fun provideApiConfig(
        @ApplicationContext context: Context,
        preferenceProvider: PreferenceProvider
    ): ApiConfig {
        // The app-name string resource becomes the user agent passed to the API config.
        val appName = context.getString(StringIds.appName)
        // The mall URLs are format templates with a single %s slot. appVersion is a literal string
        // and is not read from the build. The preference provider is passed along into
        // ApiConfigFactory.
        return ApiConfigFactory.create(
            domain = "https://api.store.example",
            cdnDomain = "https://shop.example/",
            supportDomain = "https://support.shop.example/",
            logDomain = "https://ue.store.example",
            mallBaseUrl = "https://%s.api.store.example",
            mallCdnUrl = "https://shop-%s.corp.example/",
            mallSupportUrl = "https://support.shop.corp.example/",
            stagingLogDomain = "https://ue-stag.store.example",
            appVersion = "1.25.0",
            servicePrefix = "aglo/api/",
            userAgent = appName,
            defaultMallId = "AGLO",
            preferenceProvider = preferenceProvider,
            isDebug = false
        )
    }
}
