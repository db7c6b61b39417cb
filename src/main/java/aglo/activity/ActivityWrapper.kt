package aglo.activity

import android.app.Activity
import java.lang.ref.WeakReference

/** The activity for a view model to use later, without keeping it alive. */
fun wrapActivity(activity: Activity): WeakReference<Activity> = WeakReference(activity)
