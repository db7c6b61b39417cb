package app.config

import app.support.ApiConfig
import prefs.PreferenceProvider

/**
 * Makes the [ApiConfig]. The `aglo.baseUrl` setting, where it is set, takes the place of [domain]
 * (the start command and tests point it at the backend replacement).
 */
object ApiConfigFactory {
    fun create(
        domain: String,
        cdnDomain: String,
        supportDomain: String,
        logDomain: String,
        mallBaseUrl: String,
        mallCdnUrl: String,
        mallSupportUrl: String,
        stagingLogDomain: String,
        appVersion: String,
        servicePrefix: String,
        userAgent: String,
        defaultMallId: String,
        preferenceProvider: PreferenceProvider,
        isDebug: Boolean,
    ): ApiConfig = ApiConfig(
        domain = System.getProperty("aglo.baseUrl")?.takeIf { it.isNotEmpty() } ?: domain,
        servicePrefix = servicePrefix,
        userAgent = userAgent,
        appVersion = appVersion,
    )
}
