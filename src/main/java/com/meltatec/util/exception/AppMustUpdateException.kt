package com.meltatec.util.exception

/** The app is older than the server's forced version: the message, the update button's title and where it leads. */
class AppMustUpdateException(
    message: String?,
    val buttonTitle: String?,
    val url: String?,
) : RuntimeException(message)
