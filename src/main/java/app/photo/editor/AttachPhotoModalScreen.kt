/*
 * Draws a white panel with rounded top corners where the user picks a photo source, either album
 * or camera. When showDeleteButton is true, it also offers to delete the current photo.
 * AttachPhotoModalScreen builds a title row with a close icon, then stacks option rows made by the
 * private AttachPhotoSection helper. The screen keeps no state of its own: each tap goes straight
 * to the matching callback, so the caller decides what closing, picking or deleting does.
 */
package app.photo.editor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.design.R as DesignR
import app.modifier.suspendClickable

/**
 * Stateless entry point. The caller's modifier is applied first, and the screen's own fill, clip,
 * background and padding are chained after it.
 */
@Composable
fun AttachPhotoModalScreen(
    showDeleteButton: Boolean,
    onClose: () -> Unit,
    onClickAlbum: () -> Unit,
    onClickCamera: () -> Unit,
    onDeleteCurrentPhoto: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // clip runs before background, so the white fill follows the 16dp rounded top corners. The
    // 10dp top and 16dp bottom padding sit inside that white area.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(topStart = 16.dp, topEnd = 16.dp))
            .background(Color.White)
            .padding(top = 10.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // A Box lets the title and the close icon overlap. The title is centred across the full
        // width and the icon is pinned to the end, so the icon does not push the title off centre.
        Box(
            modifier = Modifier.fillMaxWidth(),
            contentAlignment = Alignment.TopStart,
        ) {
            Text(
                text = stringResource(id = R.string.attach_photo_title),
                modifier = Modifier
                    .align(Alignment.Center)
                    .padding(vertical = 14.dp),
                color = Color.Black,
                style = TextStyle(fontSize = 16.sp, fontWeight = FontWeight.Bold),
            )
            // Modifier order matters here. The CircleShape clip comes before suspendClickable, so
            // the clickable modifier sits inside the circular clip. The inner 8dp padding lies
            // inside the clickable region, which therefore spans 8 + 20 + 8 = 36dp. The outer 8dp
            // end padding keeps that region away from the panel edge.
            Icon(
                painter = painterResource(id = DesignR.drawable.ic_close),
                contentDescription = "닫기 버튼",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .padding(end = 8.dp)
                    .clip(CircleShape)
                    .suspendClickable(onClick = onClose)
                    .padding(8.dp)
                    .size(20.dp),
            )
        }

        AttachPhotoSection(
            icon = R.drawable.ic_album,
            text = R.string.attach_photo_album,
            color = Color.Black,
            onClick = onClickAlbum,
        )

        AttachPhotoSection(
            icon = R.drawable.ic_camera,
            text = R.string.attach_photo_camera,
            color = Color.Black,
            onClick = onClickCamera,
        )

        // The divider and the delete row are added only when showDeleteButton is true. Otherwise
        // the panel ends after the camera row.
        if (showDeleteButton) {
            Divider(color = Color(0xFFEEEEEE))
            AttachPhotoSection(
                icon = R.drawable.ic_delete,
                text = R.string.delete_current_photo,
                color = Color(0xFFE21F2C),
                onClick = onDeleteCurrentPhoto,
            )
        }
    }
}

/**
 * Builds one full-width option row. The icon and the label take the same color value, so a single
 * argument tints both.
 */
@Composable
private fun AttachPhotoSection(
    icon: Int,
    text: Int,
    color: Color,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // suspendClickable comes before padding(16.dp), so the whole row, padding included, responds
    // to taps rather than just the icon and text.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .suspendClickable(onClick = onClick)
            .padding(16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Icon(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.size(20.dp),
            tint = color,
        )

        Text(
            text = stringResource(id = text),
            modifier = Modifier.padding(start = 12.dp),
            color = color,
            style = TextStyle(fontSize = 16.sp),
        )
    }
}
