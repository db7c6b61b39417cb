/*
 * Renders ServiceCenterScreen and lets the view model decide whether the KakaoTalk and phone rows
 * show. Each tap is forwarded to the view model, and close goes through finishWithResult.
 */
package ui.bottomsheet

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import aglo.viewmodel.ViewModelLazies
import app.ui.support.SupportContactViewModel
import dagger.hilt.android.AndroidEntryPoint
import servicecenter.ui.ServiceCenterScreen

/** The service centre (SERVICE_CENTER): email, the KakaoTalk channel and the phone, as far as the app has them. */
@AndroidEntryPoint(ComposeBottomSheetDialog::class)
class ServiceCenterBottomSheet : Hilt_ServiceCenterBottomSheet() {
    /**
     * Bound through ViewModelLazies.bind so that ComposeBottomSheetDialog carries out the events
     * this view model dispatches.
     */
    private val viewModel: SupportContactViewModel by ViewModelLazies.bind(this, viewModels())

    @Composable
    override fun Content() {
        ServiceCenterScreen(
            showKakao = viewModel.hasPlusFriendId(),
            showMobile = viewModel.hasPhoneNumber(),
            onClickClose = { viewModel.finishWithResult() },
            onClickEmail = viewModel::sendEmail,
            onClickKakao = viewModel::openPlusFriend,
            onClickMobile = viewModel::dialPhone,
        )
    }
}
