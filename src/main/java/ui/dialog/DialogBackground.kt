package ui.dialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.os.Build
import android.util.DisplayMetrics

/**
 * Sets a layered window background whose white layer is inset from the top by the display
 * height. Returns false below API level 27, where nothing is changed.
 */
internal fun Dialog.applyLayeredBackground(): Boolean {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
        // With no window, nothing is set, but true is still returned.
        window?.let {
            val displayMetrics = DisplayMetrics()

            it.windowManager.defaultDisplay.getMetrics(displayMetrics)

            val bg = GradientDrawable()
            val rect = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(Color.WHITE)
            }
            val layerDrawable = LayerDrawable(arrayOf(bg, rect))

            // Layer 1 is the white rectangle; its top inset equals the display height, so on a
            // 2400-px-tall display it starts 2400 px down.
            layerDrawable.setLayerInsetTop(1, displayMetrics.heightPixels)
            it.setBackgroundDrawable(layerDrawable)
        }
        true
    } else {
        false
    }
}
