package com.meltatec.feature.ablylog.data.dao

import retrofit2.http.Body
import retrofit2.http.POST

/** The log server's upload of buffered events. */
internal interface LoggingAPI {
    @POST("logs/")
    suspend fun sendLogs(@Body body: RequestEvokedLoggingList)
}
