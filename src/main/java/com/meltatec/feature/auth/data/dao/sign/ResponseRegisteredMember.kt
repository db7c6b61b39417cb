/*
 * Maps a registered-member response onto the domain RegisteredMember, choosing between a channel
 * list and the single legacy channel string.
 */
package com.meltatec.feature.auth.data.dao.sign

import androidx.annotation.Keep
import annotations.LegacyProperty
import com.meltatec.arch.network.RuntimeKeep
import com.meltatec.feature.auth.domain.dto.RegisteredMember

/**
 * Both channels and orderSno may be null, and orderSno passes through as it is.
 */
@RuntimeKeep
@Keep
data class ResponseRegisteredMember(
    val email: String,
    @property:LegacyProperty
    val channel: String,
    val channels: List<String>?,
    val registeredAppType: String,
    val orderSno: Long?,
) {
    // channels, when present and non-empty, take precedence over the single channel
    fun toEntity() = if (channels?.isNotEmpty() == true) {
        // For example, channels = [a, b] builds the entity from that list.
        RegisteredMember(
            email = email,
            channel = channels,
            registeredAppType = registeredAppType,
            orderSno = orderSno,
        )
    } else {
        // Null and empty channels both end here; for example, channels = [] uses channel.
        RegisteredMember(
            email = email,
            channel = channel,
            registeredAppType = registeredAppType,
            orderSno = orderSno,
        )
    }
}
