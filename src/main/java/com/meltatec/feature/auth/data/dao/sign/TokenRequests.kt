package com.meltatec.feature.auth.data.dao.sign

import app.auth.AuthResult
import java.util.Date

// The bodies of TokenAPI's sign-in and sign-up calls; their fields come with the sign-in and
// sign-up screens that send them.

/** An email sign-in. */
data class RequestSignIn(val email: String, val password: String)

/** The sign-up of a channel account: the channel's access token and what the member gives. */
data class RequestSignUp(
    val channel: String,
    val accessToken: String,
    val email: String?,
    val phoneNumber: String?,
    val gender: String?,
    val birthDate: Date?,
)

/** An email sign-up for a verified phone; gender and birth date may be left out. */
data class NewRequestSignUp(
    val email: String,
    val password: String,
    val phoneNumber: String?,
    val gender: String?,
    val birthDate: Date?,
)

/** The answer to a channel's access token: [result] names the AuthResult, with the fields that it carries. */
data class ResponseSign(
    val result: String,
    val inputFieldData: ResponseInputFieldData?,
    val registeredMember: ResponseRegisteredMember?,
) {
    fun toAuthResult(): AuthResult = when (result) {
        "COMPLETED" -> AuthResult.Completed
        "SIGN_UP_REQUIRED" -> AuthResult.SignUpRequired(inputFieldData?.toEntity())
        "ACCOUNT_INFO_REQUIRED" -> AuthResult.AccountInfoRequired(registeredMember!!.toEntity())
        "EXISTING_ACCOUNT" -> AuthResult.ExistingAccount(inputFieldData?.toEntity())
        "CHANNEL_LINKED" -> AuthResult.ChannelLinked(inputFieldData?.toEntity())
        else -> error("unknown sign-in result $result")
    }
}

class ResponseAgreement

/** The app token that the server issues; requests carry it as a bearer token. */
data class ResponseToken(val token: String)
