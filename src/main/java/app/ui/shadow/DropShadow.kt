package app.ui.shadow

import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.text.drawColoredShadow

/** A blurred [color] shadow of [shape] drawn behind the content, which is clipped to the shape. */
fun Modifier.dropShadow(color: Color, shape: Shape, blur: Dp = 8.dp, offsetX: Dp = 0.dp, offsetY: Dp = 0.dp): Modifier =
    drawColoredShadow(color, shape, blur, offsetX, offsetY)
