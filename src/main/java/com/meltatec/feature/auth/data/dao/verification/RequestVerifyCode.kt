package com.meltatec.feature.auth.data.dao.verification

import androidx.annotation.Keep
import com.meltatec.arch.network.RuntimeKeep

/**
 * 인증번호 확인 요청 Model
 * @param publicCode: 발송된 인증번호의 고유값
 * @param authCode: 사용자가 입력한 인증번호
 */
@RuntimeKeep
@Keep
data class RequestVerifyCode(
        private val publicCode: String,
        private val authCode: String,
)
