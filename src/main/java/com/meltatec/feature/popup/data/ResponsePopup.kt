/*
 * Response body of the popup fetch, pairing an optional popup with optional logging data.
 */
package com.meltatec.feature.popup.data

import androidx.annotation.Keep
import com.meltatec.arch.network.RuntimeKeep
import com.meltatec.feature.popup.entity.Popup
import com.meltatec.util.entity.logging.Logging

@Keep
@RuntimeKeep
internal data class ResponsePopup(
    val popup: Popup?,
    val logging: Logging?,
)
