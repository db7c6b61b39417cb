/*
 * Lays out the given emoji strings in a six-column lazy grid, and a tap on any cell hands that
 * cell's string to onSelect.
 */
package app.photo.editor

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The emojis in a grid; a tap picks one. */
@Composable
fun EmojiPicker(emojis: List<String>, onSelect: (String) -> Unit) {
    // Six fixed columns: for example, 24 emojis fill four rows.
    LazyVerticalGrid(columns = GridCells.Fixed(6), modifier = Modifier.padding(16.dp)) {
        // clickable comes before padding, so the 8dp padding around each emoji is part of its tap
        // area.
        items(emojis) { emoji ->
            Text(
                text = emoji,
                fontSize = 28.sp,
                textAlign = TextAlign.Center,
                modifier = Modifier.clickable { onSelect(emoji) }.padding(8.dp),
            )
        }
    }
}
