/*
 * Shows an in-app review prompt. Agree asks the view model to request a review with the host
 * activity, and disagree goes to the view model's close handler.
 */
package ui.bottomsheet

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import app.bratevel.signin.AgloInAppReviewScreen
import aglo.activity.wrapActivity
import aglo.sign.viewmodel.InAppReviewViewModel
import aglo.viewmodel.ViewModelLazies
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComposeBottomSheetDialog::class)
class InAppReviewBottomSheet : Hilt_InAppReviewBottomSheet() {
    private val viewModel: InAppReviewViewModel by ViewModelLazies.bind(this, viewModels())

    @Composable
    override fun Content() {
        AgloInAppReviewScreen(
            onClickAgree = { viewModel.requestReview(wrapActivity(requireActivity())) },
            onClickDisagree = viewModel::onClickClose,
        )
    }
}
