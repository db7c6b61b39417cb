package com.meltatec.feature.auth.domain.dto

/** Which of a member's fields the server already holds; the others are asked for before signing in. */
class InputFieldData(
    private val isBirthdateExists: Boolean,
    private val isGenderExists: Boolean,
    private val isEmailExists: Boolean,
    private val isPhoneNumberExists: Boolean,
) {
    fun isBirthdateExists() = isBirthdateExists

    fun isGenderExists() = isGenderExists

    fun isEmailExists() = isEmailExists

    fun isPhoneNumberExists() = isPhoneNumberExists
}
