/*
 * Retrofit interface for issuing and checking verification codes, registering a password or mobile
 * number, and recovering a full email through questions about a recent order. Issue calls return
 * Response wrappers, so the caller reads the status and error body itself instead of catching an
 * HttpException. Verify and register calls return the decoded body or Unit and throw on a non-2xx
 * reply. Plain, unified and poc variants map to parallel paths, and the plain and unified forms
 * share one URL.
 */
package com.meltatec.feature.auth.data.api

import retrofit2.Response

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

import com.meltatec.feature.auth.data.dao.verification.RequestAuthLatestOrderName
import com.meltatec.feature.auth.data.dao.verification.RequestGetCode
import com.meltatec.feature.auth.data.dao.verification.RequestNewVerifyCode
import com.meltatec.feature.auth.data.dao.verification.RequestOrderAddressVerify
import com.meltatec.feature.auth.data.dao.verification.RequestRegisterMobile
import com.meltatec.feature.auth.data.dao.verification.RequestRegisterPassword
import com.meltatec.feature.auth.data.dao.verification.RequestVerifyCode
import com.meltatec.feature.auth.data.dao.verification.ResponseAuthVerifiedEmail
import com.meltatec.feature.auth.data.dao.verification.ResponseOrderAddressQuestions
import com.meltatec.feature.auth.data.dao.verification.ResponseVerificationCode
import com.meltatec.feature.auth.data.dao.verification.ResponseVerificationConfirm
import com.meltatec.feature.auth.data.dao.verification.ResponseVerificationConfirmV2
import com.meltatec.feature.auth.data.dao.verification.ResponseVerificationIssuedCode

interface VerificationAPI {

    /**
     * Posts to verification/validate/, a separate route from the verification_code/verify/ family
     * below, and decodes the V2 confirmation type.
     */
    @POST(PATH_VERIFY_SMS_CODE)
    suspend fun verifySmsCode(
        @Body request: RequestNewVerifyCode
    ): ResponseVerificationConfirmV2

    /**
     * The result comes wrapped in Response rather than returned bare.
     */
    @POST(PATH_GET_VERIFICATION_CODE)
    suspend fun getVerificationCode(
        @Body request: RequestGetCode
    ): Response<ResponseVerificationIssuedCode>

    /**
     * PATH_GET_AUTHENTICATION_CODE and PATH_GET_UNIFIED_AUTHENTICATION_CODE are both
     * verification_code/issue/, so this call and the next send identical requests.
     */
    @POST(PATH_GET_AUTHENTICATION_CODE)
    suspend fun getAuthenticationCode(
        @Body request: RequestGetCode
    ): Response<ResponseVerificationCode>

    @POST(PATH_GET_UNIFIED_AUTHENTICATION_CODE)
    suspend fun getUnifiedAuthenticationCode(
        @Body request: RequestGetCode
    ): Response<ResponseVerificationCode>

    /**
     * The poc paths insert a poc segment before issue or verify but keep the same request bodies.
     */
    @POST(PATH_GET_POC_VERIFICATION_CODE)
    suspend fun getPocVerificationCode(
        @Body request: RequestGetCode
    ): Response<ResponseVerificationCode>

    /**
     * Shares verification_code/verify/ with verifyAuthenticationCode, so the two calls are
     * interchangeable on the wire.
     */
    @POST(PATH_VERIFY_UNIFIED_AUTHENTICATION_CODE)
    suspend fun verifyUnifiedAuthenticationCode(
        @Body request: RequestVerifyCode
    ): ResponseVerificationConfirm

    @POST(PATH_VERIFY_AUTHENTICATION_CODE)
    suspend fun verifyAuthenticationCode(
        @Body request: RequestVerifyCode
    ): ResponseVerificationConfirm

    @POST(PATH_VERIFY_POC_AUTHENTICATION_CODE)
    suspend fun verifyPocAuthenticationCode(
        @Body request: RequestVerifyCode
    ): ResponseVerificationConfirm

    /**
     * The result is Unit, so completion means a 2xx reply, and any failure reaches the caller as
     * an exception.
     */
    @POST(PATH_POST_REGISTER_PASSWORD)
    suspend fun registerPassword(
        @Body request: RequestRegisterPassword
    )

    @POST(PATH_POST_REGISTER_MOBILE)
    suspend fun registerMobile(
        @Body request: RequestRegisterMobile
    )

    /**
     * Nothing is read back, so the caller learns the outcome only from whether the call throws.
     */
    @POST(PATH_POST_CHECK_ORDER_RECEIVER_NAME)
    suspend fun checkOrderReceiverName(
        @Body request: RequestAuthLatestOrderName
    )

    /**
     * Answers the address question and, on success, decodes ResponseAuthVerifiedEmail.
     */
    @POST(PATH_POST_CHECK_ORDER_ADDRESS)
    suspend fun checkOrderAddress(
        @Body request: RequestOrderAddressVerify
    ): ResponseAuthVerifiedEmail

    /**
     * Both arguments go into the query string as auth_context and order_sno, with orderSno written
     * as its decimal text.
     */
    @GET(PATH_GET_LATEST_ORDER)
    suspend fun getOrderAddressQuestions(
        @Query("auth_context") authContext: String,
        @Query("order_sno") orderSno: Long
    ): ResponseOrderAddressQuestions

    companion object {
        private const val PATH_VERIFY_SMS_CODE = "verification/validate/"
        private const val PATH_GET_VERIFICATION_CODE = "verification/issue/"
        private const val PATH_GET_AUTHENTICATION_CODE = "verification_code/issue/"
        private const val PATH_GET_UNIFIED_AUTHENTICATION_CODE = "verification_code/issue/"
        private const val PATH_GET_POC_VERIFICATION_CODE = "verification_code/poc/issue/"
        private const val PATH_VERIFY_AUTHENTICATION_CODE = "verification_code/verify/"
        private const val PATH_VERIFY_UNIFIED_AUTHENTICATION_CODE = "verification_code/verify/"
        private const val PATH_VERIFY_POC_AUTHENTICATION_CODE = "verification_code/poc/verify/"
        private const val PATH_POST_REGISTER_PASSWORD = "members/email/register-password/"
        private const val PATH_POST_REGISTER_MOBILE = "members/register-mobile/"
        private const val PATH_POST_CHECK_ORDER_RECEIVER_NAME = "members/recover-full-email/check-order-receiver-name/"
        private const val PATH_POST_CHECK_ORDER_ADDRESS = "members/recover-full-email/check-order-address/"
        private const val PATH_GET_LATEST_ORDER = "members/recover-full-email/order-address-questions/"
    }
}
