package ui.dialog

import android.app.Activity
import android.content.Intent
import effect.RestartEffect

object AppRestarter {
    /** Starts the app's launcher as a new task, in place of the screens that were open. */
    fun restart(activity: Activity, effect: RestartEffect) {
        val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName) ?: return
        activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK))
    }
}
