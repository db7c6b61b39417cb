package aglo.viewmodel

import app.base.BaseViewModel
import ui.bottomsheet.ComposeBottomSheetDialog

object ViewModelLazies {
    /** Registers the sheet's view model so that its events reach the sheet. */
    fun <VM : BaseViewModel> bind(sheet: ComposeBottomSheetDialog, viewModel: Lazy<VM>): Lazy<VM> =
        viewModel.also { sheet.boundViewModels += it }
}
