package com.meltatec.feature.auth.data.dao.sign

// The bodies of TokenAPI's sign-in and sign-up calls; their fields come with the sign-in and
// sign-up screens that send them.

/** An email sign-in. */
data class RequestSignIn(val email: String, val password: String)

class RequestSignUp

class NewRequestSignUp

class ResponseSign

class ResponseAgreement

/** The app token that the server issues; requests carry it as a bearer token. */
data class ResponseToken(val token: String)
