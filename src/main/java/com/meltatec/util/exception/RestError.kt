package com.meltatec.util.exception

/** The error body the server sends with a failed request: its error code and a message to show. */
data class RestError(
    val code: String? = null,
    val message: String? = null,
)
