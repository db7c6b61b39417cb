package palette

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp

// Keeps the font size at its value in dp, regardless of the user's font scale.
@Composable
fun TextStyle.withTextDp(): TextStyle {
    // Fractional sizes are truncated first, so 14.5 becomes 14.
    return this.copy(
        fontSize = fontSize.value.toInt().getTextDp()
    )
}

@Composable
fun Int.getTextDp(): TextUnit {
    val density = LocalDensity.current
    return with(density) {
        // Divides by the font scale, so the text renders at the dp size. At scale 1.5, 12 dp
        // becomes 8 sp.
        this@getTextDp.dp.toSp()
    }
}
