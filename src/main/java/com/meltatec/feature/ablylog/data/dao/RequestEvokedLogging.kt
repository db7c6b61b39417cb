package com.meltatec.feature.ablylog.data.dao

/** One buffered event as the log server takes it: when it happened (epoch ms) and its three parts. */
data class RequestEvokedLogging(
    val occurredAt: Long,
    val common: Map<String, Any>,
    val analytics: Map<String, Any>,
    val ablyOnlyLog: Map<String, Any>?,
)
