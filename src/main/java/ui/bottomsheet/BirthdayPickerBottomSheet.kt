/*
 * Shows a birthday picker in a bottom sheet that opens fully expanded and cannot be dragged.
 * Content reads the year list and the date bounds directly from the view model and collects the
 * two digit flows as lifecycle-aware state. It then passes everything to BirthdayPickerScreen.
 * Close dismisses the sheet, while the maximum-date calculation and completion go back to the view
 * model.
 */
package ui.bottomsheet

import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import aglo.birthday.viewmodel.BirthdayPickerViewModel
import aglo.viewmodel.ViewModelLazies
import birthday.picker.BirthdayPickerScreen
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(ComposeBottomSheetDialog::class)
class BirthdayPickerBottomSheet : Hilt_BirthdayPickerBottomSheet() {
    private val viewModel: BirthdayPickerViewModel by ViewModelLazies.bind(this, viewModels())

    override fun configureBehavior(behavior: BottomSheetBehavior<FrameLayout>) {
        // The sheet starts expanded and skips the collapsed state when hidden; with dragging off,
        // swiping cannot close it, so it closes through onClickClose.
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        behavior.skipCollapsed = true
        behavior.isDraggable = false
    }

    @Composable
    override fun Content() {
        val years = viewModel.years
        // Collection pauses while the lifecycle is below STARTED, and the delegated value is read
        // again on each access.
        val firstDigits by viewModel.firstDigits.collectAsStateWithLifecycle()
        val secondDigits by viewModel.secondDigits.collectAsStateWithLifecycle()
        val minimumDate = viewModel.minimumDate
        val maximumDate = viewModel.maximumDate
        val dateState = viewModel.currentDate

        BirthdayPickerScreen(
            years = years,
            firstDigits = { firstDigits },
            secondDigits = { secondDigits },
            minimumDate = minimumDate,
            maximumDate = maximumDate,
            currentDate = dateState,
            onMaximumDateCalculate = viewModel::onMaximumDateCalculate,
            onClickClose = ::dismiss,
            onClickComplete = viewModel::onClickComplete,
        )
    }
}
