package snackbar

import android.view.View
import com.google.android.material.snackbar.Snackbar

/** Makes the snackbars that a screen shows. */
class SnackBarProvider {
    fun make(view: View, message: String): Snackbar = Snackbar.make(view, message, Snackbar.LENGTH_SHORT)
}
