/*
 * Renders an attendance-check card from an AttendanceApplyResult.Info: a title block, one card per
 * daily reward, the formatted event period and a message box. AttendanceCheck holds two state
 * flags that a one-shot effect drives in order. The popup text fades in for two seconds and then
 * hides. Only after that does rewardVisible flip, which makes AttendanceContent replace the
 * default message with the completion message. A separate effect vibrates once 300 ms after entry,
 * and the close icon hands dismissal to the caller through onDismiss.
 */
package attendance2

import aglo.R
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.meltatec.feature.aglo.domain.dto.AttendanceApplyResult
import app.modifier.debounceClickable
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.delay
import app.theme2.AgloTheme
import util.VibrationUtil
import app.text.parseHtml

@Composable
fun AttendanceCheck(
    attendanceInfo: AttendanceApplyResult.Info,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // popupVisible starts false so AnimatedVisibility sees a false-to-true change and plays its
    // fade-in; starting at true would show the text without the enter animation.
    var popupVisible: Boolean by remember { mutableStateOf(false) }
    // Passed down as isCompleted; it turns true only once the popup has hidden, and nothing here
    // sets it back to false.
    var rewardVisible by remember { mutableStateOf(false) }
    VibrateEffect()

    // 팝업을 2초 동안 보여 준 뒤 보상 완료 상태로 바꾼다.
    LaunchedEffect(Unit) {
        // Keyed on Unit, so the show-wait-hide-complete sequence runs once when the card enters
        // composition and is not restarted when attendanceInfo changes.
        popupVisible = true
        delay(2000)
        popupVisible = false
        rewardVisible = true
    }

    // Box draws its children in declaration order, so the close icon and the popup are drawn on
    // top of the content.
    Box(
        modifier = modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(12.dp))
            .background(AgloTheme.backgroundColors.primary),
    ) {
        AttendanceContent(
            info = attendanceInfo,
            isCompleted = rewardVisible,
            modifier = Modifier.fillMaxWidth(),
        )
        // The outer 8dp padding lies outside the click area and the inner 8dp lies inside it, so
        // the touch target is 24 + 16 = 40dp square and sits 8dp in from the top-right corner.
        Icon(
            painter = painterResource(id = R.drawable.ic_attendance_close),
            contentDescription = null,
            modifier = Modifier
                .padding(8.dp)
                .align(Alignment.TopEnd)
                .debounceClickable(false, onDismiss)
                .padding(8.dp)
                .size(24.dp),
            tint = AgloTheme.colors.textStrong,
        )
        // Anchored bottom-centre with 20dp of bottom padding, so the popup text appears over the
        // lower part of the card, near the message box.
        AnimatedVisibility(
            visible = popupVisible,
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(bottom = 20.dp),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            Text(stringResource(R.string.attendance_popup_message))
        }
    }
}

@Composable
private fun AttendanceContent(
    info: AttendanceApplyResult.Info,
    isCompleted: Boolean,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
    ) {
        // The top padding leaves room for the close icon above the title; description is nullable,
        // and TitleDescription omits its line when it is null.
        TitleDescription(
            title = info.subTitle,
            description = info.body,
            modifier = Modifier.fillMaxWidth().padding(start = 12.dp, top = 24.dp, end = 12.dp, bottom = 32.dp),
        )
        Row(
            modifier = Modifier
                .padding(horizontal = 12.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            // Each card takes weight(1f), so the cards split the row width evenly after the
            // spacing: with 7 rewards, the 6 gaps of 4dp take 24dp and each card gets one seventh
            // of the rest. An empty list leaves the row empty.
            info.dailyRewards.forEachIndexed { index, item ->
                AttendancePointCard(
                    index = index,
                    reward = item,
                    modifier = Modifier.weight(1f),
                )
            }
        }
        // remember(info) rebuilds the string only when info changes, so the two SimpleDateFormat
        // objects are not created again on every recomposition.
        Text(
            text = remember(info) { formatPeriod(info.startedAt, info.finishedAt) },
            modifier = Modifier
                .padding(start = 12.dp, top = 16.dp, end = 12.dp, bottom = 32.dp)
                .align(Alignment.CenterHorizontally),
            color = AgloTheme.colors.textSecondary,
            style = AgloTheme.typography.caption,
        )
        Box(
            modifier = Modifier
                .padding(start = 12.dp, end = 12.dp, bottom = 16.dp)
                .fillMaxWidth()
                .height(48.dp)
                .background(AgloTheme.colors.surfaceVariant, RoundedCornerShape(4.dp)),
            contentAlignment = Alignment.Center,
        ) {
            // completionMessage may be null; orEmpty turns that into an empty string before
            // parseHtml. Until completion, the fixed resource message is shown instead.
            Text(
                text = (if (isCompleted) info.completionMessage else stringResource(R.string.attendance_default_message)).orEmpty().parseHtml(),
                style = AgloTheme.typography.body,
            )
        }
    }
}

@Composable
private fun AttendancePointCard(
    index: Int,
    reward: AttendanceApplyResult.Info.DailyReward,
    modifier: Modifier = Modifier,
) {
    // Clipping the Column rounds the corners of both stacked boxes as one shape.
    Column(
        modifier = modifier
            .clip(RoundedCornerShape(4.dp)),
    ) {
        // The isApplied flag picks every colour in this card: primary tones for claimed days and
        // surface tones for the rest.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp)
                .background(if (reward.isApplied) AgloTheme.colors.primary else AgloTheme.colors.surface),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = reward.reward,
                color = if (reward.isApplied) AgloTheme.colors.white else AgloTheme.colors.textPrimary,
                textAlign = TextAlign.Center,
                style = AgloTheme.typography.title,
            )
        }
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(if (reward.isApplied) AgloTheme.colors.primaryVariant else AgloTheme.colors.surface)
                .padding(top = 3.dp, bottom = 4.dp),
            contentAlignment = Alignment.Center,
        ) {
            // index is zero-based, so the first reward shows day 1 through index + 1; claimed days
            // show the applied label instead of the day number.
            Text(
                text = if (reward.isApplied) stringResource(R.string.attendance_point_applied) else stringResource(R.string.attendance_point_day, index + 1),
                color = if (reward.isApplied) AgloTheme.colors.textInverse else AgloTheme.colors.textSecondary,
                style = AgloTheme.typography.label,
            )
        }
    }
}

@Composable
private fun TitleDescription(
    title: String,
    description: String?,
    modifier: Modifier = Modifier,
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = stringResource(R.string.attendance_title_prefix),
            color = AgloTheme.colors.white,
            style = AgloTheme.typography.body,
        )
        Text(
            text = title,
            color = AgloTheme.colors.textStrong,
            textAlign = TextAlign.Center,
            style = AgloTheme.typography.headline,
        )
        if (description != null) {
            Text(
                text = description,
                color = AgloTheme.colors.textTertiary,
                textAlign = TextAlign.Center,
                style = AgloTheme.typography.bodySmall,
            )
        }
    }
}

/**
 * After a 300 ms delay, vibrates once at amplitude 100 when the card enters composition; if the
 * card leaves composition before the delay ends, the effect is cancelled and no vibration occurs.
 */
@Composable
private fun VibrateEffect() {
    val context = LocalContext.current
    LaunchedEffect(Unit) {
        delay(300)
        VibrationUtil.vibrate(context, amplitude = 100)
    }
}

/**
 * 기간을 "yyyy년 M월 d일~M월 d일까지" 형식의 문자열로 만든다.
 * 시작일과 종료일의 연도가 다르면 종료일에도 연도를 붙인다.
 */
private fun formatPeriod(
    startDate: Date,
    endDate: Date,
): String {
    // Both Calendar instances use the default time zone, and so do the formatters below, so the
    // year check matches the years that are printed.
    val startCal = Calendar.getInstance().apply { time = startDate }
    val endCal = Calendar.getInstance().apply { time = endDate }

    val krLocale = Locale.KOREA
    val yearMonthDaySdf = SimpleDateFormat("yyyy년 M월 d일", krLocale)
    val monthDaySdf = SimpleDateFormat("M월 d일", krLocale)

    // For example, a December 30 start with a January 5 end in the next year gives different
    // years, so the else branch prints the year on both ends; dates within one year print the year
    // only once, on the start.
    val isSameYear = startCal.get(Calendar.YEAR) == endCal.get(Calendar.YEAR)

    return if (isSameYear) {
        "${yearMonthDaySdf.format(startDate)}~${monthDaySdf.format(endDate)}까지"
    } else {
        "${yearMonthDaySdf.format(startDate)}~${yearMonthDaySdf.format(endDate)}까지"
    }
}
