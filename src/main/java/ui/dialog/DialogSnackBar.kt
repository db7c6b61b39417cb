package ui.dialog

import androidx.fragment.app.Fragment
import event.CommonEffect
import snackbar.SnackBarProvider

object DialogSnackBar {
    /** Shows the event's message in a snackbar over the fragment's view. */
    fun show(fragment: Fragment, event: CommonEffect.SnackBarEvent, snackBarProvider: SnackBarProvider) {
        snackBarProvider.make(fragment.requireView(), event.message).show()
    }
}
