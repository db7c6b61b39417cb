/*
 * Shows a full-width prompt with a title, a description, an illustration and an action button,
 * stacked top to bottom in a Column. The panel keeps no state and passes the button press straight
 * to the caller's onClick. Texts come from string resources, while colors and type styles come
 * from AgloTheme.
 */
package app.alarmcontrol2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.designsystem.AgloButton
import app.resources.R
import app.theme2.AgloTheme

@Composable
fun AlarmControlSystemNotificationOnPanel(
  onClick: () -> Unit,
  modifier: Modifier = Modifier,
) {
  // The caller's modifier comes first, so the full width and 24dp top gap are always added on top
  // of it.
  Column(
    modifier = modifier
      .fillMaxWidth()
      .padding(top = 24.dp),
  ) {
    // The 16dp horizontal inset matches the button's 16dp outer padding, so the text and button
    // edges line up.
    Text(
      text = stringResource(R.string.alarm_control_system_notification_title),
      style = AgloTheme.typography.title,
      color = AgloTheme.colors.primary,
      modifier = Modifier
        .padding(horizontal = 16.dp)
    )
    // The chained paddings add up: 4dp above the title and 16dp on each side.
    Text(
      text = stringResource(R.string.alarm_control_system_notification_description),
      style = AgloTheme.typography.body,
      color = AgloTheme.colors.secondary,
      modifier = Modifier
        .padding(top = 4.dp)
        .padding(horizontal = 16.dp),
    )
    // The image has no horizontal padding, so it spans edge to edge. FillWidth scales it to that
    // width and keeps its aspect ratio, so its height follows the image.
    Image(
      painter = painterResource(R.drawable.img_alarm_control_system_notification),
      contentDescription = "\uae30\uae30 \uc54c\ub9bc \ubc1b\uae30 \uc124\uba85 \uc774\ubbf8\uc9c0",
      modifier = Modifier
        .fillMaxWidth()
        .padding(top = 15.dp),
      contentScale = ContentScale.FillWidth,
    )
    // padding(16.dp) insets the button on all sides. The zero horizontal content padding gives the
    // label the full button width, and the 16dp vertical padding sets the button's height.
    AgloButton(
      text = stringResource(R.string.alarm_control_system_notification_button),
      onClick = onClick,
      modifier = Modifier
        .fillMaxWidth()
        .padding(16.dp),
      backgroundColor = AgloTheme.colors.brand,
      contentColor = AgloTheme.colors.onBrand,
      textStyle = AgloTheme.typography.button,
      pressedColor = AgloTheme.colors.brandPressed,
      contentPadding = PaddingValues(horizontal = 0.dp, vertical = 16.dp),
    )
  }
}
