/*
 * Retrofit endpoints that fetch the current popup and mark one popup, by its sno, as seen.
 */
package com.meltatec.feature.popup.data

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

internal interface PopupAPI {
    @GET("popups/")
    suspend fun getPopup(): ResponsePopup

    @POST("popups/{popup_sno}/check_seen/")
    suspend fun setCheckPopup(@Path("popup_sno") sno: Long)
}
