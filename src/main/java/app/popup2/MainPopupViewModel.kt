package app.popup2

import Rd.N_2
import androidx.lifecycle.I_2
import app.base.BaseViewModel
import app.base.ScreenContext
import app.navigation.ActivityEvent
import app.navigation.NavigationBack
import app.popup.analytics.PopupEvent
import app.popup.analytics.PopupParam
import app.popup.repository.PopupRepository
import com.meltatec.feature.popup.entity.Popup
import com.meltatec.util.entity.logging.plus
import kotlinx.coroutines.launch

class MainPopupViewModel(
    savedStateHandle: I_2,
    private val popupRepository: PopupRepository,
    screenContext: ScreenContext,
) : BaseViewModel(screenContext) {
    /**
     * These three keys must match the params map built in PopupOpenViewModel.openPopup.
     */
    val popup: N_2<Popup?> = savedStateHandle.f("POPUP", null)
    private val analyticsLogging = savedStateHandle.e<Map<String, Any>>("logging_analytics")
    private val internalOnlyLogging = savedStateHandle.e<Map<String, Any>>("logging_ablyonlylog")

    /**
     * The view event is logged before the popup is marked as checked, even when popup is null.
     */
    init {
        analyticsTracker().logEvent(
            PopupEvent.VIEW_MAIN_EVENT_POPUP,
            analytics = popup.value?.buildPopupParams() + analyticsLogging,
            internalLogs = internalOnlyLogging,
        )
        checkPopup()
    }

    private fun checkPopup() {
        // Without a popup or sno nothing is launched, so nothing is marked checked.
        val popupSno = popup.value?.sno ?: return
        scope().launch { popupRepository.setCheckPopup(popupSno) }
    }

    private fun Popup.buildPopupParams() = mapOf(
        PopupParam.DEEPLINK to link,
        PopupParam.POPUP_SNO to sno.toString(),
    )

    /**
     * Does nothing when no popup is held; otherwise logs, opens the link, then closes this screen.
     */
    fun onPopupClicked() {
        val popupValue = popup.value ?: return
        analyticsTracker().logEvent(
            PopupEvent.CLICK_MAIN_EVENT_POPUP,
            31,
            popupValue.buildPopupParams() + analyticsLogging,
            internalOnlyLogging,
        )
        // The link is opened before the back navigation, so this popup is dismissed afterward.
        navigate(ActivityEvent.navigationToLink(popupValue.link))
        closePopup()
    }

    fun closePopup() {
        navigate(NavigationBack())
    }
}
