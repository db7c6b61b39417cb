/*
 * Server list of notification agreement groups, kept for reflective parsing.
 */
package com.meltatec.feature.alarm.data.dao

import androidx.annotation.Keep
import app.model.AppActivity
import com.meltatec.arch.network.RuntimeKeep

@RuntimeKeep
@Keep
data class ResponseNotificationAgreementGroupList(val itemList: List<ResponseNotificationAgreementGroup>)

@RuntimeKeep
@Keep
data class ResponseNotificationAgreementGroup(
    val title: String,
    val description: String?,
    val itemList: List<ResponseNotificationAgreement>,
) {
    /**
     * Items are mapped by their own toEntity, in list order.
     */
    fun toEntity() = AppActivity(title, description, itemList.map { it.toEntity() })
}
