package com.meltatec.feature.auth.data.dao.sign

import java.util.Date

// The bodies of TokenAPI's sign-in and sign-up calls; their fields come with the sign-in and
// sign-up screens that send them.

/** An email sign-in. */
data class RequestSignIn(val email: String, val password: String)

class RequestSignUp

/** An email sign-up for a verified phone; gender and birth date may be left out. */
data class NewRequestSignUp(
    val email: String,
    val password: String,
    val phoneNumber: String?,
    val gender: String?,
    val birthDate: Date?,
)

class ResponseSign

class ResponseAgreement

/** The app token that the server issues; requests carry it as a bearer token. */
data class ResponseToken(val token: String)
