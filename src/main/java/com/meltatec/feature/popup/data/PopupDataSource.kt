/*
 * Implements PopupRepository with a PopupAPI service created from the ApiClient. getPopup returns
 * null when the response has no popup, and substitutes a Logging with both maps null when none is
 * sent. setCheckPopup forwards the popup's sno.
 */
package com.meltatec.feature.popup.data

import app.network.ApiClient
import app.popup.repository.MainPopup
import app.popup.repository.PopupRepository
import com.meltatec.util.entity.logging.Logging

/** PopupRepository over PopupAPI. */
class PopupDataSource(apiProvider: ApiClient) : PopupRepository {
    private val popupApi = apiProvider.createService(PopupAPI::class.java)

    override suspend fun getPopup(): MainPopup? = popupApi.getPopup().let { response ->
        response.popup?.let { MainPopup(it, response.logging ?: Logging(null, null)) }
    }

    override suspend fun setCheckPopup(sno: Long) = popupApi.setCheckPopup(sno)
}
