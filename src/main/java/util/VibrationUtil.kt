/*
 * Picks the device vibrator by API level and plays one vibration. It returns quietly when no
 * vibrator service is available.
 */
package util

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager

/** One short vibration of the device. */
object VibrationUtil {
    /** Vibrates for [durationMs] at [amplitude] (1–255, or the device's default). */
    fun vibrate(context: Context, durationMs: Long = 100, amplitude: Int = VibrationEffect.DEFAULT_AMPLITUDE) {
        // From Android 12 (S) the vibrator comes from VibratorManager's default; before that, it
        // comes from the Vibrator service directly.
        val vibrator = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            context.getSystemService(VibratorManager::class.java)?.defaultVibrator
        } else {
            @Suppress("DEPRECATION")
            context.getSystemService(Vibrator::class.java)
        }) ?: return
        // VibrationEffect exists only from API 26 (O). Older devices take a duration only, so the
        // amplitude is ignored there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(durationMs, amplitude))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(durationMs)
        }
    }
}
