/*
 * Request and response bodies for the verification calls, with mappers that turn responses into
 * domain DTOs. Requests carry a phone number, an SMS code, a password pair or an answer about an
 * order, and several include an authContext string that is passed along unchanged. Responses are
 * converted with toEntity.
 */
package com.meltatec.feature.auth.data.dao.verification

import androidx.annotation.Keep
import com.meltatec.arch.network.RuntimeKeep
import com.meltatec.feature.auth.data.dao.sign.ResponseRegisteredMember
import com.meltatec.feature.auth.domain.dto.VerificationCode
import com.meltatec.feature.auth.domain.dto.VerificationData
import com.meltatec.feature.auth.domain.dto.VerificationIssuedCode
import com.meltatec.feature.auth.domain.dto.VerificationResult

// The bodies of VerificationAPI's calls (snake_case on the wire).

@RuntimeKeep @Keep
data class RequestGetCode(val phoneNumber: String)

/**
 * Sends back the code the user typed, together with the phone number it was issued for;
 * verificationType is passed through as given.
 */
@RuntimeKeep @Keep
data class RequestNewVerifyCode(val phoneNumber: String, val smsCode: String, val verificationType: String)

/**
 * Both passwords are sent as typed, and nothing here checks that they match.
 */
@RuntimeKeep @Keep
data class RequestRegisterPassword(val email: String, val password1: String, val password2: String, val authContext: String)

/**
 * Answers a question about the order with id orderId by giving a name.
 */
@RuntimeKeep @Keep
data class RequestAuthLatestOrderName(val orderId: Long, val name: String, val authContext: String)

@RuntimeKeep @Keep
data class RequestOrderAddressVerify(val orderId: Long, val address: String, val authContext: String)

/**
 * Declares no fields, so Gson writes it as an empty JSON object.
 */
@RuntimeKeep @Keep
class RequestRegisterMobile

/** An issued code: its id and how long it lives. */
@RuntimeKeep @Keep
data class ResponseVerificationIssuedCode(val publicCode: String, val remainSeconds: Int)

/** A code request: issued, or refused with the member the phone already belongs to. */
@RuntimeKeep @Keep
data class ResponseVerificationCode(
    val success: Boolean,
    val verificationCode: ResponseVerificationIssuedCode?,
    val registeredMember: ResponseRegisteredMember?,
)

@RuntimeKeep @Keep
data class ResponseVerificationConfirm(val isVerified: Boolean)

@RuntimeKeep @Keep
data class ResponseVerificationConfirmV2(val registeredMember: ResponseRegisteredMember?)

@RuntimeKeep @Keep
data class ResponseAuthVerifiedEmail(val email: String)

data class ResponseRecoverPassword(val publicCode: String, val remainSeconds: Int)

data class ResponseValidatePasswordAuth(val accessCode: String, val remainSeconds: Int)

@RuntimeKeep @Keep
data class ResponseOrderAddressQuestions(val questions: List<String>)

/**
 * Copies both fields unchanged.
 */
fun ResponseVerificationIssuedCode.toEntity() = VerificationIssuedCode(publicCode, remainSeconds)

/**
 * A null nested part stays null. A present issued code becomes a VerificationCode rather than a
 * VerificationIssuedCode. authCode keeps its default of null because this response has no such
 * field.
 */
fun ResponseVerificationCode.toEntity() = VerificationData(
    success = success,
    verificationCode = verificationCode?.let { VerificationCode(it.publicCode, it.remainSeconds) },
    registeredMember = registeredMember?.toEntity(),
)

fun ResponseVerificationConfirm.toEntity() = VerificationResult(isVerified)
