package color

import androidx.compose.ui.graphics.Color

/** The colour of a "#RRGGBB" or "#AARRGGBB" string. */
fun Color.Companion.fromHex(hex: String): Color = Color(android.graphics.Color.parseColor(hex))
