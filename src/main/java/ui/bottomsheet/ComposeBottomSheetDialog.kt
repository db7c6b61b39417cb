package ui.bottomsheet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ComposeView
import androidx.core.os.bundleOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import aglo.viewmodel.ViewModelLazies
import app.base.BaseViewModel
import app.theme2.AgloTheme
import com.meltatec.aglo.ui.activity.sign.ComposeBaseActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import app.fragment.snackbar.SnackBarHandlerFactory
import effect.handlerFor
import event.NavigationBack
import snackbar.SnackBarProvider
import kotlinx.coroutines.launch

/**
 * A bottom sheet showing a Compose screen in AgloTheme. It carries out the events of the view
 * models bound with ViewModelLazies.bind: NavigationBack closes it and hands its result to the
 * opener as the fragment result under the sheet's tag, a SnackBarEvent shows a snackbar over the sheet;
 * the hosting screen carries out the others.
 */
abstract class ComposeBottomSheetDialog : BottomSheetDialogFragment() {
    internal val boundViewModels = mutableListOf<Lazy<BaseViewModel>>()
    private val effectHandlers = listOf(SnackBarHandlerFactory.createHandler(this, SnackBarProvider()))

    @Composable
    abstract fun Content()

    /** Registers the sheet's view model, as ViewModelLazies.bind does. */
    protected fun <VM : BaseViewModel> Lazy<VM>.bindViewModel(): Lazy<VM> = ViewModelLazies.bind(this@ComposeBottomSheetDialog, this)

    /** Sets up the sheet's behaviour before it shows. */
    open fun configureBehavior(behavior: BottomSheetBehavior<FrameLayout>) {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply { setContent { AgloTheme { this@ComposeBottomSheetDialog.Content() } } }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        configureBehavior((requireDialog() as BottomSheetDialog).behavior)
        boundViewModels.forEach { viewModel ->
            viewLifecycleOwner.lifecycleScope.launch {
                viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                    viewModel.value.screenContext.events.collect { event ->
                        val handler = effectHandlers.handlerFor(event)
                        if (handler != null) {
                            handler.showEffect(event)
                        } else if (event is NavigationBack) {
                            parentFragmentManager.setFragmentResult(tag.orEmpty(), bundleOf(*event.result.toList().toTypedArray()))
                            dismiss()
                        } else {
                            (activity as? ComposeBaseActivity)?.handleEvent(event)
                        }
                    }
                }
            }
        }
    }
}
