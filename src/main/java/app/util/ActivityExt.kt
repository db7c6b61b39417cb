/*
 * Walks a Context's wrapper chain down to the Activity underneath, for views and contexts alike.
 */
package app.util

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View

/** The activity that hosts this view, unwrapping context wrappers. */
fun View.findActivity(): Activity = context.findActivity()

fun Context.findActivity(): Activity {
    var context = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    // Reached once baseContext is no longer a ContextWrapper; error throws IllegalStateException.
    error("no activity for $this")
}
