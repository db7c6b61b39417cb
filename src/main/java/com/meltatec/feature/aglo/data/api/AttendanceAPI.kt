/*
 * Retrofit interface for the signed-in member's attendance. A GET reads the current record, and a
 * POST applies attendance without sending any data.
 */
package com.meltatec.feature.aglo.data.api

import retrofit2.http.GET
import retrofit2.http.POST

import com.meltatec.feature.aglo.data.dao.ResponseAttendance
import com.meltatec.feature.aglo.domain.dto.AttendanceApplyResult

interface AttendanceAPI {

    @GET(PATH_GET_ATTENDANCE)
    suspend fun getAttendance(): ResponseAttendance

    @POST(PATH_APPLY_ATTENDANCE)
    suspend fun applyAttendance(): AttendanceApplyResult

    companion object {
        private const val PATH_GET_ATTENDANCE = "members/me/attendance/"
        private const val PATH_APPLY_ATTENDANCE = "members/me/attendance/apply/"
    }
}
