/*
 * Holds an issued code's public identifier, its remaining seconds and an optional entered code.
 */
package com.meltatec.feature.auth.domain.dto

import androidx.annotation.Keep

@Keep
data class VerificationCode(
        val publicCode: String,
        val remainSeconds: Int,
        val authCode: String? = null,
)
