package com.meltatec.util.exception

import java.io.IOException

/** A request that got no answer (no network, refused connection, time-out). */
class IllegalRequestException(message: String, cause: Throwable? = null) : IOException(message, cause)
