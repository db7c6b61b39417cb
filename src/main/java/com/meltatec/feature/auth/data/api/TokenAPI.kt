/*
 * Retrofit interface for getting tokens and managing the account lifecycle. It covers anonymous
 * tokens, email and channel sign-in or sign-up, account-terms agreement checks, logout and
 * leaving. Channel calls fill a {channel} path segment and take a prebuilt okhttp RequestBody,
 * which is sent without conversion. Older and unified variants exist side by side, and several of
 * them resolve to the same URL.
 */
package com.meltatec.feature.auth.data.api

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

import com.meltatec.feature.auth.data.dao.sign.NewRequestSignUp
import com.meltatec.feature.auth.data.dao.sign.RequestSignIn
import com.meltatec.feature.auth.data.dao.sign.RequestSignUp
import com.meltatec.feature.auth.data.dao.sign.ResponseAgreement
import com.meltatec.feature.auth.data.dao.sign.ResponseSign
import com.meltatec.feature.auth.data.dao.sign.ResponseToken

import okhttp3.RequestBody

interface TokenAPI {

    @GET(PATH_ANONYMOUS_TOKEN)
    suspend fun getAnonymousToken(): ResponseToken

    /**
     * PATH_LOGIN and PATH_SIGN_IN are both "login/", so this call and signIn send identical
     * requests with the same body type.
     */
    @POST(PATH_LOGIN)
    suspend fun unifiedSignIn(@Body request: RequestSignIn): ResponseToken

    @POST(PATH_SIGN_IN)
    suspend fun signIn(@Body request: RequestSignIn): ResponseToken

    @POST(PATH_SIGN_IN_CHANNEL)
    suspend fun signInOrUpChannel(
        @Path("channel") channel: String,
        @Body request: RequestBody
    ): ResponseSign

    @POST(PATH_SIGN_UP_EMAIL)
    suspend fun signUpEmail(@Body request: NewRequestSignUp): ResponseToken

    @POST(PATH_REGISTER)
    suspend fun unifiedSignUp(@Body request: RequestSignUp): ResponseToken

    /**
     * Same shape as signInOrUpChannel but posts to login/{channel}/ instead of sign-in/{channel}/.
     */
    @POST(PATH_LOGIN_CHANNEL)
    suspend fun unifiedSignInOrUpChannel(
        @Path("channel") channel: String,
        @Body request: RequestBody
    ): ResponseSign

    /**
     * This call returns Unit, so only success matters. A non-2xx reply is thrown as an
     * HttpException from the suspend call.
     */
    @POST(PATH_ACCOUNT_TERMS_AGREEMENT_CHANNEL)
    suspend fun unifiedAgreeAccountTermsAgreementChannel(
        @Path("channel") channel: String,
        @Body request: RequestBody
    )

    /**
     * The email travels in the query string. The POST to this same path,
     * unifiedAgreeAccountTermsAgreement, carries a RequestSignIn body instead.
     */
    @GET(PATH_ACCOUNT_TERMS_AGREEMENT)
    suspend fun unifiedCheckAccountTermsAgreement(
        @Query("email") email: String
    ): ResponseAgreement

    @POST(PATH_ACCOUNT_TERMS_AGREEMENT_VERIFY_CHANNEL)
    suspend fun unifiedCheckAccountTermsAgreementChannel(
        @Path("channel") channel: String,
        @Body request: RequestBody
    ): ResponseAgreement

    @POST(PATH_ACCOUNT_TERMS_AGREEMENT)
    suspend fun unifiedAgreeAccountTermsAgreement(
        @Body request: RequestSignIn
    )

    /**
     * The verify path adds a trailing verify/ segment and reuses the sign-in body to ask whether
     * terms are agreed.
     */
    @POST(PATH_ACCOUNT_TERMS_AGREEMENT_VERIFY)
    suspend fun unifiedAccountTermsAgreementVerify(
        @Body request: RequestSignIn
    ): ResponseAgreement

    /**
     * Logout is a bodiless GET whose reply is ignored.
     */
    @GET(PATH_LOG_OUT)
    suspend fun logOut()

    @HTTP(method = METHOD_HTTP_DELETE, path = PATH_UNREGISTER, hasBody = true)
    suspend fun unregister(@Body request: RequestBody)

    companion object {
        private const val PATH_ANONYMOUS_TOKEN = "anonymous/token/"
        private const val PATH_SIGN_IN = "login/"
        private const val PATH_SIGN_IN_CHANNEL = "sign-in/{channel}/"
        private const val PATH_SIGN_UP_EMAIL = "sign-up/email/"
        private const val PATH_REGISTER = "register/"
        private const val PATH_LOGIN = "login/"
        private const val PATH_LOGIN_CHANNEL = "login/{channel}/"
        private const val PATH_ACCOUNT_TERMS_AGREEMENT_CHANNEL = "auth/account-terms-agreement/{channel}/"
        private const val PATH_ACCOUNT_TERMS_AGREEMENT = "auth/account-terms-agreement/"
        private const val PATH_ACCOUNT_TERMS_AGREEMENT_VERIFY_CHANNEL = "auth/account-terms-agreement/{channel}/verify/"
        private const val PATH_ACCOUNT_TERMS_AGREEMENT_VERIFY = "auth/account-terms-agreement/verify/"
        private const val PATH_LOG_OUT = "logout/"
        private const val PATH_UNREGISTER = "leave/"

        private const val METHOD_HTTP_DELETE = "DELETE"
    }
}
