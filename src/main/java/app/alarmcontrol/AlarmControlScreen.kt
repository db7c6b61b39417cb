/*
 * Builds the alarm-settings screen inside the shared scaffold, with a back button in the app bar
 * and the caller's menu content. The caller owns all state. It passes an AlarmControlUiState whose
 * three flags drive the fixed switches and whose appActivityList adds one group per entry. The
 * click callbacks are only forwarded, so a switch changes only when the caller supplies a new
 * uiState. When showSystemEnable is false, an enable panel comes first and the first group's top
 * padding grows to leave room for it.
 */
package app.alarmcontrol

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.alarmcontrol.model.SettingRow
import app.alarmcontrol2.AlarmControlSystemNotificationOnPanel
import app.alarmcontrol3.AlarmControlUiState
import app.designsystem.appBarBackButton
import app.designsystem.scaffold
import app.resources.R
import app.theme2.AgloTheme
import io.sentry.compose.SentryModifier.sentryTag

/**
 * None of the callbacks holds toggle logic of its own, and onClickPush receives the tapped
 * SettingRow so that one handler serves every row in the dynamic groups.
 */
@Composable
fun AlarmControlScreen(
    menuContent: @Composable (RowScope.() -> Unit),
    showSystemEnable: Boolean,
    onSystemNotificationEnableClick: () -> Unit,
    uiState: AlarmControlUiState,
    onClickSmsAllow: () -> Unit,
    onClickPushAllow: () -> Unit,
    onClickNightPushAllow: () -> Unit,
    onClickPush: (SettingRow) -> Unit,
    modifier: Modifier = Modifier,
) = scaffold(
    modifier = Modifier.sentryTag("AlarmControlScreen").then(modifier),
    menuContent = menuContent,
    title = stringResource(id = R.string.alarm_control_title),
    appBar = {
        appBarBackButton()
    },
) {
    // verticalScroll lets the content run past the screen when appActivityList is long, and
    // rememberScrollState keeps the scroll position across recompositions.
    Column(
        modifier = Modifier
            .sentryTag("AlarmControlScreen")
            .fillMaxWidth()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The panel appears only when showSystemEnable is false, and the same condition drives the
        // first group's top padding below.
        if (showSystemEnable.not()) {
            AlarmControlSystemNotificationOnPanel(
                onSystemNotificationEnableClick,
            )
        }
        // The top padding is 64.dp when the system panel sits above this group and 22.dp when this
        // group is first on screen.
        AlarmControlSettingGroup(
            title = stringResource(id = R.string.alarm_control_group_title),
            titleStyle = AgloTheme.typography.titleStyle,
            titleColor = AgloTheme.colors.primary,
            subtitle = stringResource(id = R.string.alarm_control_group_subtitle),
            subtitleStyle = AgloTheme.typography.subtitleStyle,
            subtitleColor = AgloTheme.colors.secondary,
            modifier = Modifier
                .sentryTag("AlarmControlScreen")
                .padding(top = if (showSystemEnable.not()) 64.dp else 22.dp),
        ) {
            // checked mirrors uiState.smsAllow. A tap only calls onClickSmsAllow, so the switch
            // flips once the caller recomposes with updated state.
            AlarmControlSettingItem(
                title = stringResource(id = R.string.alarm_control_sms_allow),
                fontStyle = AgloTheme.typography.body,
                titleColor = AgloTheme.colors.primary,
                shape = AgloTheme.shapes,
                checked = uiState.smsAllow,
                onClickNotification = onClickSmsAllow,
            )
            // Dividers sit only between the three fixed items, so this group always has exactly
            // two.
            Divider(
                color = AgloTheme.colors.divider,
            )
            AlarmControlSettingItem(
                title = stringResource(id = R.string.alarm_control_push_allow),
                fontStyle = AgloTheme.typography.body,
                titleColor = AgloTheme.colors.primary,
                shape = AgloTheme.shapes,
                checked = uiState.defaultNotificationAllow,
                onClickNotification = onClickPushAllow,
            )
            Divider(
                color = AgloTheme.colors.divider,
            )
            AlarmControlSettingItem(
                title = stringResource(id = R.string.alarm_control_night_push_allow),
                fontStyle = AgloTheme.typography.body,
                titleColor = AgloTheme.colors.primary,
                shape = AgloTheme.shapes,
                checked = uiState.nightNotificationAllow,
                onClickNotification = onClickNightPushAllow,
            )
        }

        // Each entry becomes its own group with its own title and subtitle, spaced 64.dp below
        // whatever precedes it, and an empty list adds no groups.
        uiState.appActivityList.forEach {
            AlarmControlSettingGroup(
                title = it.title,
                titleStyle = AgloTheme.typography.titleStyle,
                titleColor = AgloTheme.colors.primary,
                subtitle = it.subtitle,
                subtitleStyle = AgloTheme.typography.subtitleStyle,
                subtitleColor = AgloTheme.colors.secondary,
                modifier = Modifier
                    .padding(top = 64.dp),
            ) {
                Column {
                    // With three rows, indexes 0 and 1 are each followed by a divider and index 2
                    // is not, giving two dividers. An empty rows list draws nothing.
                    it.rows.forEachIndexed { index, row ->
                        AlarmControlSettingItem(
                            title = row.title,
                            titleColor = AgloTheme.colors.primary,
                            fontStyle = AgloTheme.typography.body,
                            shape = AgloTheme.shapes,
                            checked = row.checked,
                            subTitle = row.subtitle,
                            subTitleFontStyle = AgloTheme.typography.caption,
                            subtitleColor = AgloTheme.colors.secondary,
                            onClickNotification = { onClickPush(row) },
                        )
                        // No divider after the last row
                        if (index != it.rows.size - 1) {
                            Divider(
                                color = AgloTheme.colors.divider,
                            )
                        }
                    }
                }
            }
        }
        // This keeps 24.dp of space under the last group when the list is scrolled to its end.
        Spacer(modifier = Modifier.sentryTag("AlarmControlScreen").height(24.dp))
    }
}
