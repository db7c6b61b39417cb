package com.meltatec.feature.auth.domain.dto

import java.io.Serializable

/** A code request's answer: the issued code, or the member that already has the phone; [authCode] is the code itself where the server hands it out. */
data class VerificationData(
    val success: Boolean,
    val verificationCode: VerificationCode?,
    val registeredMember: RegisteredMember?,
    val authCode: String? = null,
)

data class VerificationResult(val isVerified: Boolean)

/** The account a phone or email already belongs to: its email, sign-in channels, app and latest order. */
data class RegisteredMember(
    val email: String,
    val channel: List<String>,
    val registeredAppType: String,
    val orderSno: Long?,
) : Serializable {
    constructor(email: String, channel: String, registeredAppType: String, orderSno: Long?) :
        this(email, listOf(channel), registeredAppType, orderSno)
}
