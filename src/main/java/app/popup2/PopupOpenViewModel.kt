/*
 * Fetches a popup from the repository and, if one exists, opens the main popup page with the item
 * and its two logging maps as params. These keys are the same strings MainPopupViewModel reads
 * from its SavedStateHandle, so they must stay in step.
 */
package app.popup2

import app.base.BaseViewModel
import app.base.ScreenContext
import dagger.hilt.android.lifecycle.HiltViewModel
import event.NavigationAction
import app.popup.PopupType
import app.popup.repository.PopupRepository
import javax.inject.Inject

@HiltViewModel
class PopupOpenViewModel @Inject constructor(
    private val popupRepository: PopupRepository,
    screenContext: ScreenContext,
) : BaseViewModel(screenContext) {
    suspend fun openPopup() {
        val popup = popupRepository.getPopup()
        // A null popup sends no navigation.
        if (popup != null) {
            navigate(
                NavigationAction.NavigationOpenPage(
                    PopupType.MAIN_POPUP,
                    params = mapOf(
                        "POPUP" to popup.item,
                        "logging_analytics" to popup.logging.analytics,
                        "logging_ablyonlylog" to popup.logging.ablyOnlyLogs,
                    ),
                )
            )
        }
    }
}
