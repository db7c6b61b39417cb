/*
 * Shows a warning banner: a rounded box on the theme's error-container color holding a 20 dp icon
 * and a caption-styled description, both tinted with the warning text color. The caller supplies
 * only the text and an optional modifier, which is applied before the clip, background and
 * padding.
 */
package norrenix

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import app.attr.Drawables
import app.theme.AppTheme

@Composable
fun NorreNixComponent(
    description: String,
    modifier: Modifier = Modifier,
) {
    Row(
        modifier = modifier
            .clip(RoundedCornerShape(8.dp))
            .background(AppTheme.colors.errorContainer)
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            modifier = Modifier.size(20.dp),
            painter = painterResource(Drawables.norreNixIcon),
            contentDescription = null,
            tint = AppTheme.colors.textWarning,
        )
        // With no maxLines set, a long description wraps, and the row's vertical centering keeps
        // the icon at the middle of the text block.
        Text(
            text = description,
            color = AppTheme.colors.textWarning,
            style = AppTheme.typography.caption,
        )
    }
}
