package ui.bottomsheet

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import app.bratevel.signin.InAppReviewScreen
import aglo.activity.wrapActivity
import aglo.sign.viewmodel.InAppReviewViewModel
import aglo.viewmodel.ViewModelLazies
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class InAppReviewBottomSheet : ComposeSheetHost() {
    private val viewModel: InAppReviewViewModel by ViewModelLazies.bind(this, viewModels())

    @Composable
    override fun Content() {
        // requireActivity runs only on click, so the activity is fetched then. It throws if the
        // fragment has been detached by that time.
        InAppReviewScreen(
            onClickReviewOnPlayStore = { viewModel.requestReview(wrapActivity(requireActivity())) },
            onClickClose = viewModel::onClickClose,
        )
    }
}
