package padding

import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

// Widens the maximum constraints by the given padding on both sides so the content can extend past the parent's padding.
fun Modifier.ignoreParentPadding(
    horizontal: Dp = 0.dp,
    vertical: Dp = 0.dp
): Modifier = layout { measurable, constraints ->

    val horizontalPaddingSize = horizontal.roundToPx() * 2
    // At density 2, horizontal = 8.dp rounds to 16px, so maxWidth grows by 32px.
    val verticalPaddingSize = vertical.roundToPx() * 2

    val newConstraints = constraints.copy(
        maxWidth = constraints.maxWidth + horizontalPaddingSize,
        maxHeight = constraints.maxHeight + verticalPaddingSize
    )

    val placeable = measurable.measure(newConstraints)

    layout(placeable.width, placeable.height) {
        // The content is not shifted by the padding, so any extra size extends toward the end and
        // bottom.
        placeable.place(0, 0)
    }
}
