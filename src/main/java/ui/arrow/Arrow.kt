package ui.arrow

import androidx.compose.ui.Alignment
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp

/**
 * Creates a [Shape] that renders a rounded rectangle with a triangular arrow
 * attached to the top or bottom, aligned horizontally at [arrowAlignment] with
 * optional [arrowOffset].
 */
fun arrowShape(
    cornerRadius: Dp,
    arrowWidth: Dp,
    arrowHeight: Dp,
    arrowDirection: ArrowDirection,
    arrowOffset: Dp = 0.dp,
    arrowAlignment: Alignment.Horizontal = Alignment.CenterHorizontally,
): Shape =
    object : Shape {
        // A new path is built on every call, so the arrow follows the current size and density.
        override fun createOutline(
            size: Size,
            layoutDirection: LayoutDirection,
            density: Density,
        ): Outline =
            Outline.Generic(
                path =
                    arrowPath(
                        density,
                        size,
                        cornerRadius,
                        arrowWidth,
                        arrowHeight,
                        arrowDirection,
                        arrowOffset,
                        arrowAlignment,
                    ),
            )
    }

/**
 * Builds a combined rounded-rectangle + triangular arrow [Path].
 * The arrow is centered at [arrowAlignment] and can be nudged by [arrowOffset].
 */
fun arrowPath(
    density: Density,
    size: Size,
    cornerRadius: Dp,
    arrowWidth: Dp,
    arrowHeight: Dp,
    arrowDirection: ArrowDirection,
    arrowOffset: Dp,
    arrowAlignment: Alignment.Horizontal,
): Path =
    buildArrowPath(
        density,
        size,
        cornerRadius,
        arrowWidth,
        arrowHeight,
        arrowDirection,
        arrowOffset,
        arrowAlignment,
    )

/**
 * Internal logic for constructing the arrow path.
 */
private fun buildArrowPath(
    density: Density,
    size: Size,
    cornerRadius: Dp,
    arrowWidth: Dp,
    arrowHeight: Dp,
    arrowDirection: ArrowDirection,
    arrowOffset: Dp,
    arrowAlignment: Alignment.Horizontal,
): Path {
    val path = Path()

    // All Dp inputs are converted with the density given to createOutline.
    val radiusPx: Float = with(density) { cornerRadius.toPx() }
    val arrowWPx: Float = with(density) { arrowWidth.toPx() }
    val arrowHPx: Float = with(density) { arrowHeight.toPx() }
    val arrowOffsetPx: Float = with(density) { arrowOffset.toPx() }

    // Vertical space available for the main body once arrow height is reserved
    val bodyHeight = size.height - arrowHPx

    // Center X of the arrow base, based on alignment
    val arrowCenterX: Float =
        when (arrowAlignment) {
            // Start and End move the center in by half the arrow plus the corner radius, so the
            // base clears the rounded corner. Example: width 200, arrow 16, radius 8 gives Start
            // 16 and End 184. The offset is added afterwards in every case, including center.
            Alignment.Start -> arrowWPx / 2 + radiusPx
            Alignment.End -> size.width - arrowWPx / 2 - radiusPx
            else -> size.width / 2
        } + arrowOffsetPx

    val half = arrowWPx / 2

    // The size includes the arrow. Example: height 100, arrow 10. Top gives a body from y 10 to
    // 100 with the tip at 0. Bottom gives a body from 0 to 90 with the tip at 100.
    when (arrowDirection) {
        // Arrow points UP from the body
        ArrowDirection.Top -> {
            // Body sits BELOW the arrow
            val bodyRect = Rect(Offset(0f, arrowHPx), Size(size.width, bodyHeight))
            path.addRoundRect(RoundRect(bodyRect, CornerRadius(radiusPx, radiusPx)))

            // Arrow triangle above the body
            path.moveTo(arrowCenterX - half, arrowHPx)
            // The triangle is a second subpath whose base lies on the body's top edge, so the two
            // fill as one shape.
            path.lineTo(arrowCenterX, 0f)
            path.lineTo(arrowCenterX + half, arrowHPx)
        }

        // Arrow points DOWN from the body
        ArrowDirection.Bottom -> {
            // Body sits ABOVE the arrow
            val bodyRect = Rect(Offset(0f, 0f), Size(size.width, bodyHeight))
            path.addRoundRect(RoundRect(bodyRect, CornerRadius(radiusPx, radiusPx)))

            // Arrow triangle below the body
            path.moveTo(arrowCenterX - half, bodyHeight)
            // The base lies on the body's bottom edge, at y = bodyHeight.
            path.lineTo(arrowCenterX, bodyHeight + arrowHPx)
            path.lineTo(arrowCenterX + half, bodyHeight)
        }
    }

    // This closes the triangle, the last subpath opened by moveTo. addRoundRect already adds a
    // closed contour.
    path.close()
    return path
}
