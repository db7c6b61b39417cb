/*
 * Builds an InvalidatingProperty whose value changes call invalidate() on this View.
 */
package app.delegates

import android.view.View

fun <T> View.invalidatingProperty(defaultValue: T) =
    InvalidatingProperty(defaultValue, { invalidate() })
