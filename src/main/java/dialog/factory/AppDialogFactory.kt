package dialog.factory

import android.content.Context
import com.meltatec.aglo.ui.activity.sign.ComposeBaseActivity
import event.NavigationAction

/** Makes the screen's PrimaryAlert of a ShowDialog: its texts, buttons and the choice's callback. */
class AppDialogFactory {
    fun create(context: Context, effect: NavigationAction.ShowDialog) = ComposeBaseActivity.Alert(
        listOfNotNull(effect.message ?: effect.messageRes?.let(context::getString), effect.supportMessageRes?.let(context::getString)).joinToString("\n\n"),
        context.getString(effect.leftText),
        effect.rightText?.let(context::getString),
        effect.cancelable,
        effect.titleRes?.let(context::getString),
        effect.onResult,
    )
}
