package com.meltatec.feature.config.aglobellatu.data.api

import com.google.gson.JsonElement
import com.meltatec.feature.config.aglobellatu.data.dao.ResponseConfigs
import com.meltatec.feature.config.aglobellatu.data.dao.ResponseMainTabList
import retrofit2.http.GET

interface ConfigAPI {

    @GET(PATH_CONFIGS)
    suspend fun get(): ResponseConfigs

    /** Kept as JSON: stored as it is and read back when the splash starts. */
    @GET(PATH_SPLASHES)
    suspend fun getSplashes(): JsonElement

    @GET(PATH_MAIN_TABS)
    suspend fun getMainTabs(): ResponseMainTabList

    companion object {
        private const val PATH_CONFIGS = "configs/"
        private const val PATH_SPLASHES = "splashes/"
        private const val PATH_MAIN_TABS = "main-tabs/"
    }
}
