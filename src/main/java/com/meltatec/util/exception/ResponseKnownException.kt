package com.meltatec.util.exception

/** An HTTP error answer: its status, the parsed error body ([detail], null when unreadable) and the raw body. */
class ResponseKnownException(
    val code: Int,
    val detail: RestError?,
    val errorRawJson: String?,
    message: String,
    cause: Throwable,
) : RuntimeException(message, cause)
