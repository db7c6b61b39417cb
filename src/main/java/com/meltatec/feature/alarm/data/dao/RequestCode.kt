/*
 * Request body that carries one push notification code.
 */
package com.meltatec.feature.alarm.data.dao

import androidx.annotation.Keep
import com.meltatec.arch.network.RuntimeKeep

@RuntimeKeep
@Keep
data class RequestCode(val pushNotificationCode: String)
