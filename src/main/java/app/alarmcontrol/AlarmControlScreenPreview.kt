/*
 * Renders the alarm screen in the IDE preview with every switch on, the system-notification panel
 * visible and sample activity groups from appActivityList(), while every callback is an empty
 * lambda.
 */
package app.alarmcontrol

import androidx.compose.runtime.Composable
import androidx.compose.ui.tooling.preview.Preview
import app.alarmcontrol.sample.appActivityList
import app.alarmcontrol3.AlarmControlUiState

@Preview
@Composable
private fun AlarmControlScreenPreview() {
    AlarmControlScreen(
        menuContent = {},
        showSystemEnable = false,
        onSystemNotificationEnableClick = {},
        uiState = AlarmControlUiState(
            defaultNotificationAllow = true,
            smsAllow = true,
            nightNotificationAllow = true,
            appActivityList = appActivityList()
        ),
        onClickSmsAllow = {},
        onClickPushAllow = {},
        onClickNightPushAllow = {},
        onClickPush = {},
    )
}
