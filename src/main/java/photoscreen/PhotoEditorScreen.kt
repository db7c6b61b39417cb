/*
 * Lays out one white full-screen column: the album title button, an optional manage link, a
 * weighted box holding the photo grid with the album list drawn over it while expanded, and the
 * attach button. All state arrives as lambdas read during composition and every action leaves
 * through a callback, so the screen keeps no state of its own and the caller decides what changes
 * on each tap.
 */
package photoscreen

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.designsystem.AgloPrimaryButton
import app.photo.editor.SelectableImage
import expandable.ExpandableButton
import gallery.R
import photo.Photo
import photo.PhotoGroup

/**
 * Pick photos: the album's name (a tap lists the albums over the grid), the album's photos in
 * [spanCount] columns with each selected photo's order, the partial-access link where [canModify],
 * and with [isMultipleSelection] the attach button with the count.
 */
@Composable
fun PhotoEditorScreen(
    isMultipleSelection: Boolean,
    maxSelect: Int,
    canModify: () -> Boolean,
    spanCount: Int,
    isExpanded: () -> Boolean,
    albums: () -> List<PhotoGroup>,
    itemCount: () -> Int,
    selectedPhoto: () -> List<Photo>,
    photos: () -> PhotoGroup?,
    onClickExpand: () -> Unit,
    onClickExpandItem: (PhotoGroup) -> Unit,
    onClickAttach: () -> Unit,
    onClickItem: (Photo, Boolean) -> Unit,
    onClickManage: () -> Unit,
) {
    Column(Modifier.fillMaxSize().background(Color.White)) {
        ExpandableButton(
            title = { photos()?.name.orEmpty() },
            iconResId = R.drawable.ic_expand,
            iconSize = 16.dp,
            isExpand = isExpanded,
            onClick = onClickExpand,
            modifier = Modifier.padding(16.dp),
        )
        // Read on every composition, so the link appears or disappears as the caller's answer
        // changes.
        if (canModify()) {
            Text(
                text = stringResource(R.string.photo_access_manage),
                color = Color(0xFF2572F7),
                modifier = Modifier.clickable(onClick = onClickManage).padding(horizontal = 16.dp, vertical = 8.dp),
            )
        }
        // weight(1f) gives the grid the height left over by the title, link and attach button.
        Box(Modifier.weight(1f)) {
            LazyVerticalGrid(columns = GridCells.Fixed(spanCount)) {
                // Items are keyed by the URI string, so each cell keeps its identity when the
                // album's list changes.
                items(photos()?.photos.orEmpty(), key = { it.uri.toString() }) { photo ->
                    val order = selectedPhoto().indexOfFirst { it.uri == photo.uri }.takeIf { it >= 0 }?.plus(1)
                    // order is the photo's 1-based place in selectedPhoto, null when absent: with
                    // [A, B] chosen, B shows 2. selected is true only for included photos already
                    // chosen or while itemCount is below maxSelect; with maxSelect 3 and three
                    // chosen, unchosen photos get false. The Boolean that SelectableImage passes
                    // to onClick goes unchanged to onClickItem.
                    SelectableImage(
                        image = photo.uri.toString(),
                        selectionOrder = order,
                        selected = photo.isIncluded && (order != null || itemCount() < maxSelect),
                        onClick = { onClickItem(photo, it) },
                        modifier = Modifier.aspectRatio(1f).padding(1.dp).testTag("photo"),
                    )
                }
            }
            // Drawn after the grid in the same Box, so its white fill covers the grid; a row tap
            // only reports the album through onClickExpandItem, and closing the list is up to
            // isExpanded.
            if (isExpanded()) {
                LazyColumn(Modifier.fillMaxSize().background(Color.White)) {
                    items(albums()) { group ->
                        Row(Modifier.fillMaxWidth().clickable { onClickExpandItem(group) }.padding(16.dp)) {
                            Text(group.name, Modifier.weight(1f))
                            // The number of photos in that album.
                            Text(group.photos.size.toString(), color = Color.Gray)
                        }
                    }
                }
            }
        }
        // The label formats pick_photos_attach with itemCount and maxSelect as its two arguments,
        // and the button stays disabled while nothing is chosen.
        if (isMultipleSelection) {
            AgloPrimaryButton(
                label = stringResource(R.string.pick_photos_attach, itemCount(), maxSelect),
                onClick = onClickAttach,
                enabled = itemCount() > 0,
                modifier = Modifier.fillMaxWidth().padding(16.dp),
            )
        }
    }
}
