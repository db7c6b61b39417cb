/*
 * Draws a blurred, colored shadow in a shape's outline behind a composable, then clips the content
 * to that shape. The outline is filled with a Paint whose own color is fully transparent, so only
 * its shadow layer, in the requested color, shows.
 */
package app.text

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/**
 * offsetY defaults to half the blur, so 8dp of blur gives a 4dp offset.
 */
internal fun Modifier.drawColoredShadow(
    color: Color,
    shape: Shape,
    blurRadius: Dp = 8.dp,
    offsetX: Dp = 0.dp,
    offsetY: Dp = blurRadius / 2
): Modifier = this.drawBehind {
    // The outline is rebuilt on every draw from the current size, so it follows layout changes.
    val offlineShape = shape.createOutline(size, layoutDirection, this)
    val shadowPaint: Paint = shadowPaint(color, blurRadius, offsetX, offsetY)
    drawContext.canvas.drawOutline(offlineShape, shadowPaint)
}.clip(shape)

internal fun DrawScope.shadowPaint(
    color: Color,
    blurRadius: Dp,
    offsetX: Dp,
    offsetY: Dp
): Paint {
    return Paint().apply {
        // 그림자 색상 투명
        asFrameworkPaint().apply {
            val transparent = color.toArgb()
            // Same RGB with alpha 0, so 0xFF336699 becomes 0x00336699.
            this.color = android.graphics.Color.argb(
                0,
                transparent shr 16 and 0xFF,
                transparent shr 8 and 0xFF,
                transparent and 0xFF
            )
            // 그림자 그리기
            val blurRadiusInPx = blurRadius.toPx()
            val offsetXInPx = offsetX.toPx()
            val offsetYInPx = offsetY.toPx()
            // The shadow uses the original color, alpha included.
            setShadowLayer(blurRadiusInPx, offsetXInPx, offsetYInPx, transparent)
        }
    }
}
