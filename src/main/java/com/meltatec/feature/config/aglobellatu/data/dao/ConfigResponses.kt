package com.meltatec.feature.config.aglobellatu.data.dao

/** The app config (`configs/`): versions by platform, the sign landing's nudging text, onboarding pages and log limits. */
data class ResponseConfigs(
    val appVersion: Map<String, ResponseVersion>,
    val registerNudgingText: String?,
    val styleOnboardingUrl: String?,
    val onboardingUrl: String?,
    val logLimitedSeconds: Long,
    val logLimitedCapacity: Long,
)

/** One platform's versions: below [forcedVersion] the app must update; below [recommendedVersion] it is advised to. */
data class ResponseVersion(
    val forcedVersion: String,
    val forcedUpdateMessage: String?,
    val fallbackButtonTitle: String?,
    val fallbackUrl: String?,
    val recommendedVersion: String,
    val recommendedUpdateMessage: String?,
)

data class ResponseSplashImageList(val itemList: List<ResponseSplashImage>)

/** A splash image; it is shown until [expiredAt] ("yyyy-MM-dd'T'HH:mm:ss"), or always without one. */
data class ResponseSplashImage(
    val imageUrl: String,
    val delayMilliseconds: Int?,
    val expiredAt: String?,
)

/** The main tabs in order, and the id of the one selected first. */
data class ResponseMainTabList(
    val itemList: List<ResponseMainTab>,
    val selectedId: String?,
)

data class ResponseMainTab(
    val id: String,
    val name: String,
    val screenName: String,
    val defaultQuery: Map<String, Any>?,
    val render: ResponseMainTabRender,
)

data class ResponseMainTabRender(
    val selectedIcon: String,
    val unselectedIcon: String,
    val selectedColor: String,
    val unselectedColor: String,
)
