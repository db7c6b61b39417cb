/*
 * Renders a full-width bar holding a single-line title and an icon whose rotation shows the
 * expanded or collapsed state. The title and the expand flag arrive as lambdas and are read during
 * composition here. Clicks on the title-and-icon row are passed to onClick through
 * suspendClickable. The icon's angle animates toward 0 or 180 degrees whenever the value of
 * isExpand() changes.
 */
package expandable

import androidx.annotation.DrawableRes
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.modifier.suspendClickable

@Composable
fun ExpandableButton(title: () -> String, @DrawableRes iconResId: Int, iconSize: Dp, isExpand: () -> Boolean, onClick: () -> Unit, modifier: Modifier = Modifier) {
    Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.CenterStart) {
        Row(modifier = Modifier.suspendClickable(false, onClick), horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(
                title(),
                modifier = Modifier
                    .testTag("title")
                    .weight(1f, fill = false),
                color = Color.Black,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = MaterialTheme.typography.titleMedium,
            )
            // When isExpand() turns true, the value animates from 0f to 180f over 300 ms, flipping
            // the icon; when it turns false, it animates back to 0f.
            val iconRotation by animateFloatAsState(targetValue = if (isExpand()) 180f else 0f, animationSpec = tween(300), label = "iconRotate")
            // Applying the rotation inside graphicsLayer turns the icon without changing its
            // layout size.
            Icon(painterResource(iconResId), null, Modifier.size(iconSize).graphicsLayer { rotationZ = iconRotation }, tint = Color(0xFF1F1F1F))
        }
    }
}
