package dialog

import com.meltatec.aglo.ui.activity.sign.ComposeBaseActivity
import dialog.factory.AppDialogFactory
import event.NavigationAction

object DialogManager {
    /** Shows the dialog that [factory] makes of [effect] over [activity]'s screen. */
    fun showDialog(activity: ComposeBaseActivity, factory: AppDialogFactory, effect: NavigationAction.ShowDialog) {
        activity.showAlert(factory.create(activity, effect))
    }
}
