/*
 * Retrofit interface that reads, turns on and turns off the member's app-activity notification
 * agreements. All three calls target the same path and differ only in HTTP method: GET returns the
 * grouped list, POST agrees to one code, and DELETE withdraws it.
 */
package com.meltatec.feature.alarm.data.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST

import com.meltatec.feature.alarm.data.dao.RequestCode
import com.meltatec.feature.alarm.data.dao.ResponseNotificationAgreementGroupList

interface AlarmAPI {
    @GET(GET_APP_ACTIVITY_NOTIFICATION_AGREEMENTS)
    suspend fun getAppActivityNotificationAgreements(): ResponseNotificationAgreementGroupList

    @POST(AGREE_APP_ACTIVITY_NOTIFICATION)
    suspend fun agreeAppActivityNotification(@Body request: RequestCode)

    @HTTP(method = METHOD_HTTP_DELETE, path = DISAGREE_APP_ACTIVITY_NOTIFICATION, hasBody = true)
    suspend fun disagreeAppActivityNotification(@Body request: RequestCode)

    companion object {
        private const val GET_APP_ACTIVITY_NOTIFICATION_AGREEMENTS = "members/me/notification-agreements/"
        private const val AGREE_APP_ACTIVITY_NOTIFICATION = "members/me/notification-agreements/"
        private const val DISAGREE_APP_ACTIVITY_NOTIFICATION = "members/me/notification-agreements/"

        private const val METHOD_HTTP_DELETE = "DELETE"
    }
}
