/*
 * Renders a network image as a tappable tile whose overlays and corner badge reflect two
 * independent inputs: the `selected` flag and the nullable `selectionOrder`. A tap passes
 * `selectionOrder == null` to onClick, so the caller owns the selection state and must supply the
 * new order on recomposition for the tile to change. Children of the outer Box draw in order, so
 * the white wash, black tint and badge each sit on top of the image.
 */
package app.photo.editor

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import image.NetworkImage

@Composable
fun SelectableImage(
    image: String,
    selectionOrder: Int?,
    selected: Boolean,
    onClick: (Boolean) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Reports whether the image should become selected (true) or be deselected (false)
    Box(modifier = modifier.clickable { onClick(selectionOrder == null) }) {
        // The light grey background shows wherever the image has not drawn, and with crossfade off
        // the image replaces it without a fade.
        NetworkImage(
            image,
            Modifier
                .fillMaxSize()
                .background(Color(0xFFEEEEEE)),
            crossfade = false,
        )
        // Dims the image while it is not selectable
        if (!selected) {
            Box(
                Modifier
                    .fillMaxSize()
                    .background(Color.White.copy(alpha = 0.6f))
            )
        }
        // Darkens the image once it has a selection order
        if (selectionOrder != null) {
            // Both overlays can show at once: a tile with an order but `selected` false gets the
            // white wash under this black tint.
            Box(
                Modifier
                    .fillMaxSize()
                    .background(Color.Black.copy(alpha = 0.3f))
            )
        }
        // Round badge showing the selection order
        Box(
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 8.dp)
                .size(24.dp)
                .padding(2.dp)
                .clip(CircleShape)
                .border(2.dp, Color.White, CircleShape)
                .background(if (selectionOrder != null) Color(0xFF2572F7) else Color.Black.copy(alpha = 0.12f))
                .align(Alignment.BottomEnd),
            contentAlignment = Alignment.Center,
        ) {
            // The badge is inset 8dp from the bottom-end corner, and its 24dp size minus 2dp
            // padding on each side leaves a 20dp circle. With no order it stays an empty faint
            // circle; an order of 3 turns it blue and shows "3" in white.
            if (selectionOrder != null) {
                Text(
                    text = selectionOrder.toString(),
                    color = Color.White,
                    textAlign = TextAlign.Center,
                    style = TextStyle(
                        fontSize = 11.sp,
                        fontWeight = FontWeight.SemiBold,
                        lineHeight = 14.sp,
                    ),
                )
            }
        }
    }
}
