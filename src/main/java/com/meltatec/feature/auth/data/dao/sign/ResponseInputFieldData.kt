/*
 * Carries the server's answer about which additional member fields already exist, and maps it
 * straight onto the domain InputFieldData.
 */
package com.meltatec.feature.auth.data.dao.sign

import androidx.annotation.Keep
import com.meltatec.arch.network.RuntimeKeep
import com.meltatec.feature.auth.domain.dto.InputFieldData

/**
 * 회원 추가 정보 입력이 필요한 항목 정보 반환
 */
@RuntimeKeep
@Keep
data class ResponseInputFieldData(
    val isBirthdateExists: Boolean,
    val isGenderExists: Boolean,
    val isEmailExists: Boolean,
    val isPhoneNumberExists: Boolean
) {
    /**
     * Copies all four flags unchanged, with no inversion or defaulting.
     */
    fun toEntity() = InputFieldData(
        isBirthdateExists = isBirthdateExists,
        isGenderExists = isGenderExists,
        isEmailExists = isEmailExists,
        isPhoneNumberExists = isPhoneNumberExists
    )
}
