/*
 * Shows the create-account bottom sheet and sends sign-in clicks to the view model.
 */
package ui.bottomsheet

import androidx.compose.runtime.Composable
import androidx.fragment.app.viewModels
import app.bratevel.signin.AgloCreateNewAccountScreen
import aglo.sign.viewmodel.CreateAccountViewModel
import aglo.viewmodel.ViewModelLazies
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComposeBottomSheetDialog::class)
class CreateNewAccountBottomSheet : Hilt_CreateNewAccountBottomSheet() {
    private val viewModel: CreateAccountViewModel by ViewModelLazies.bind(this, viewModels())

    @Composable
    override fun Content() {
        // The screen is drawn only when signChannel is non-null. Otherwise Content emits nothing
        // and the sheet stays empty.
        viewModel.signChannel?.let { signIn ->
            AgloCreateNewAccountScreen(
                channel = signIn,
                onClickSignIn = viewModel::onClickSignIn,
            )
        }
    }
}
