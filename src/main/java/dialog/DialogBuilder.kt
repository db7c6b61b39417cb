package dialog

import androidx.fragment.app.FragmentActivity
import app.attr.AlertText
import com.meltatec.aglo.ui.activity.sign.ComposeBaseActivity
import event.NavigationAction
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * A message with one or two buttons, shown as the hosting screen's PrimaryAlert; [show] waits for
 * the choice.
 */
class DialogBuilder private constructor(private val activity: ComposeBaseActivity) {
    private var dialog = NavigationAction.ShowDialog(leftText = AlertText.ok)

    fun setMessage(message: String) = apply { dialog = dialog.copy(message = message) }

    fun setPositiveButton(textRes: Int) = apply { dialog = dialog.copy(leftText = textRes) }

    fun setNegativeButton(textRes: Int) = apply { dialog = dialog.copy(rightText = textRes) }

    fun setCancelable(cancelable: Boolean) = apply { dialog = dialog.copy(cancelable = cancelable) }

    /** True for the positive button. */
    suspend fun show(): Boolean = suspendCancellableCoroutine { choice ->
        activity.handleEvent(dialog.copy(onResult = { choice.resume(it) }))
    }

    companion object {
        fun from(activity: FragmentActivity) = DialogBuilder(activity as ComposeBaseActivity)
    }
}
