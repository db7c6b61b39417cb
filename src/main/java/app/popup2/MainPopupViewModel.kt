/*
 * Backs a popup screen whose popup, analytics map and internal-only log map come from saved-state
 * arguments. Creating the view model logs a view event and, when the popup has an sno, asks the
 * repository in a coroutine to mark it checked. A click logs a click event, navigates to the
 * popup's link and then navigates back. closePopup also sends the back navigation when it is
 * called alone.
 */
package app.popup2

import androidx.lifecycle.SavedStateHandle
import kotlinx.coroutines.flow.StateFlow
import app.base.BaseViewModel
import app.base.ScreenContext
import dagger.hilt.android.lifecycle.HiltViewModel
import event.ActivityEvent
import event.NavigationBack
import javax.inject.Inject
import app.popup.analytics.PopupEvent
import app.popup.analytics.PopupParam
import app.popup.repository.PopupRepository
import com.meltatec.feature.popup.entity.Popup
import com.meltatec.util.entity.logging.plus
import kotlinx.coroutines.launch

@HiltViewModel
class MainPopupViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val popupRepository: PopupRepository,
    screenContext: ScreenContext,
) : BaseViewModel(screenContext) {
    val popup: StateFlow<Popup?> = savedStateHandle.getStateFlow("POPUP", null)
    private val analyticsLogging = savedStateHandle.get<Map<String, Any>>("logging_analytics")
    private val internalOnlyLogging = savedStateHandle.get<Map<String, Any>>("logging_ablyonlylog")

    init {
        // With no popup, the popup params are null, and the imported plus combines that with
        // analyticsLogging.
        analyticsTracker().logEvent(
            PopupEvent.VIEW_MAIN_EVENT_POPUP,
            analyticsParams = popup.value?.buildPopupParams() + analyticsLogging,
            ablyOnlyLogParams = internalOnlyLogging,
        )
        checkPopup()
    }

    private fun checkPopup() {
        // A missing popup or a null sno means nothing is marked checked.
        val popupSno = popup.value?.sno ?: return
        scope().launch { popupRepository.setCheckPopup(popupSno) }
    }

    private fun Popup.buildPopupParams() = mapOf(
        PopupParam.DEEPLINK to link,
        PopupParam.POPUP_SNO to sno.toString(),
    )

    fun onPopupClicked() {
        val popupValue = popup.value ?: return
        analyticsTracker().logEvent(
            PopupEvent.CLICK_MAIN_EVENT_POPUP,
            31,
            popupValue.buildPopupParams() + analyticsLogging,
            internalOnlyLogging,
        )
        navigate(ActivityEvent.navigationToLink(popupValue.link))
        // The back navigation is sent after the link navigation, so both events go out in that
        // order.
        closePopup()
    }

    fun closePopup() {
        navigate(NavigationBack())
    }
}
