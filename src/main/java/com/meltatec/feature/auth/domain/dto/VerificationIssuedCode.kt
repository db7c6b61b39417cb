package com.meltatec.feature.auth.domain.dto

import androidx.annotation.Keep

/**
 * Same fields as VerificationCode, and authCode defaults to null.
 */
@Keep
data class VerificationIssuedCode(
    val publicCode: String,
    val remainSeconds: Int,
    val authCode: String? = null,
)
