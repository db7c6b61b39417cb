/*
 * Lays out the notification settings: a group stacks a padded title, an optional subtitle and its
 * rows in a full-width column, and each row pairs its texts with a switch. The whole row is the
 * toggle and the switch only mirrors checked, so a row changes only when the caller passes a new
 * checked value.
 */
package app.alarmcontrol

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material.Shapes
import androidx.compose.material.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import app.theme2.AgloTheme

/** A titled group of setting rows. */
@Composable
fun AlarmControlSettingGroup(
    title: String,
    titleStyle: TextStyle,
    titleColor: Color,
    subtitle: String?,
    subtitleStyle: TextStyle,
    subtitleColor: Color,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) = Column(modifier.fillMaxWidth()) {
    Text(text = title, style = titleStyle, color = titleColor, modifier = Modifier.padding(horizontal = 16.dp))
    // A null subtitle draws nothing, so no 4.dp gap is left under the title.
    subtitle?.let { Text(text = it, style = subtitleStyle, color = subtitleColor, modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 4.dp)) }
    // The group adds no horizontal padding around its rows; each row pads itself inside its
    // toggleable area, so the click area reaches the group's edges.
    content()
}

/** A row with a switch; a tap anywhere on it calls [onClickNotification]. */
@Composable
fun AlarmControlSettingItem(
    title: String,
    fontStyle: TextStyle,
    titleColor: Color,
    shape: Shapes,
    checked: Boolean,
    onClickNotification: () -> Unit,
    subTitle: String? = null,
    subTitleFontStyle: TextStyle = AgloTheme.typography.caption,
    subtitleColor: Color = AgloTheme.colors.secondary,
) = Row(
    modifier = Modifier
        .fillMaxWidth()
        .clip(shape.small)
        .toggleable(value = checked, role = Role.Switch, onValueChange = { onClickNotification() })
        .padding(horizontal = 16.dp, vertical = 12.dp),
    verticalAlignment = Alignment.CenterVertically,
) {
    Column(Modifier.weight(1f)) {
        Text(text = title, style = fontStyle, color = titleColor)
        subTitle?.let { Text(text = it, style = subTitleFontStyle, color = subtitleColor) }
    }
    // onCheckedChange is null, so the switch takes no touches of its own and a tap is handled
    // once, by the row's toggleable.
    Switch(checked = checked, onCheckedChange = null, colors = AgloTheme.switchTheme)
}
