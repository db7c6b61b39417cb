package com.meltatec.util.entity.logging

import androidx.annotation.Keep
import com.meltatec.arch.network.RuntimeKeep

/** The params that the server asks to log with an item: for every channel, and for the app's own log only. */
@Keep
@RuntimeKeep
data class Logging(
    val analytics: Map<String, Any>?,
    val ablyOnlyLogs: Map<String, Any>?,
)

/** Both maps' entries, the right one's winning; a missing map counts as empty. */
operator fun Map<String, Any>?.plus(other: Map<String, Any>?): Map<String, Any> =
    LinkedHashMap<String, Any>().apply {
        this@plus?.let(::putAll)
        other?.let(::putAll)
    }
