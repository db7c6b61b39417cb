/*
 * Retrofit endpoints for the FCM token request and for marking a notification, by its sno, as
 * checked.
 */
package com.meltatec.feature.push.data

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

internal interface PushAPI {
    @GET("fcm_token/")
    suspend fun fcmToken()

    @POST("notifications/{notification_sno}/check/")
    suspend fun sendNotificationChecked(@Path("notification_sno") sno: Long)
}
