package app.popup.repository

import com.meltatec.feature.popup.entity.Popup
import com.meltatec.util.entity.logging.Logging

/** The main screen's event popup. */
interface PopupRepository {
    /** The popup to show now with what to log with it, or null when there is none. */
    suspend fun getPopup(): MainPopup?

    /** Marks the popup [sno] as seen. */
    suspend fun setCheckPopup(sno: Long)
}

data class MainPopup(val item: Popup, val logging: Logging)
