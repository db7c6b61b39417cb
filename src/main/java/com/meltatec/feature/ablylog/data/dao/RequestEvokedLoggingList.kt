/*
 * Request body that pairs a client time string with a batch of logging events.
 */
package com.meltatec.feature.ablylog.data.dao

data class RequestEvokedLoggingList(
    val clientTime: String,
    val events: List<RequestEvokedLogging>
)
