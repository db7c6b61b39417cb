package util

import android.content.res.Resources
import kotlin.math.roundToInt

/** These density-independent pixels in the screen's pixels. */
fun Int.toPx(): Int = (this * Resources.getSystem().displayMetrics.density).roundToInt()
