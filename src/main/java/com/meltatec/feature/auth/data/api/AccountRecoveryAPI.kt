package com.meltatec.feature.auth.data.api

import com.meltatec.feature.auth.data.dao.verification.ResponseRecoverPassword
import com.meltatec.feature.auth.data.dao.verification.ResponseValidatePasswordAuth
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST

interface AccountRecoveryAPI {

    /** Sends a code to the phone of the account with that email and mobile. */
    @POST("members/recover-password/")
    suspend fun recoverPassword(@Body request: RequestBody): ResponseRecoverPassword

    /** Trades the public code and the code the phone got for an access code. */
    @POST("members/recover-password/validate/")
    suspend fun validatePasswordAuth(@Body request: RequestBody): ResponseValidatePasswordAuth

    @POST("members/recover-password/reset/")
    suspend fun resetPassword(@Body request: RequestBody)
}
