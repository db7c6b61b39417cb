package birthday.picker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.R
import app.designsystem.AgloBlackPrimaryButton
import app.designsystem.AgloOutlinedButton
import app.theme2.AgloTheme
import java.util.Calendar
import java.util.Date
import wheelpicker.WheelPicker
import wheelpicker.rememberWheelPickerState

/**
 * Three wheels (year, month, day) that start on [currentDate]; turning the year or the month asks
 * for the months and days they have ([onMaximumDateCalculate]). Complete hands on the date in the
 * wheels, month 1-based.
 */
@Composable
fun BirthdayPickerScreen(
    years: List<String>,
    firstDigits: () -> List<String>,
    secondDigits: () -> List<String>,
    minimumDate: Date,
    maximumDate: Date,
    currentDate: Date,
    onMaximumDateCalculate: (year: Int, month: Int) -> Unit,
    onClickClose: () -> Unit,
    onClickComplete: (year: Int, month: Int, day: Int) -> Unit,
) {
    val start = Calendar.getInstance().apply { time = currentDate.coerceIn(minimumDate, maximumDate) }
    val year = rememberWheelPickerState()
    val month = rememberWheelPickerState()
    val day = rememberWheelPickerState()
    val selectedYear = year.selectedItem?.toInt() ?: start[Calendar.YEAR]
    val selectedMonth = month.selectedItem?.toInt() ?: (start[Calendar.MONTH] + 1)
    LaunchedEffect(selectedYear, selectedMonth) { onMaximumDateCalculate(selectedYear, selectedMonth) }
    Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
        Text(text = stringResource(R.string.birthday_label), style = AgloTheme.typography.title, color = AgloTheme.colors.text)
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            listOf(
                Triple({ years }, year, years.indexOf(start[Calendar.YEAR].toString())),
                Triple(firstDigits, month, start[Calendar.MONTH]),
                Triple(secondDigits, day, start[Calendar.DAY_OF_MONTH] - 1),
            ).forEach { (texts, state, initialIndex) ->
                WheelPicker(
                    texts = texts(),
                    textStyle = AgloTheme.typography.body,
                    itemTextColor = AgloTheme.colors.text,
                    selectionColor = AgloTheme.colors.surfaceVariant,
                    itemHeight = 40.dp,
                    itemSpacing = 0.dp,
                    modifier = Modifier.weight(1f),
                    state = state,
                    initialIndex = initialIndex,
                )
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            AgloOutlinedButton(label = stringResource(R.string.dialog_dismiss), onClick = onClickClose, modifier = Modifier.weight(1f))
            AgloBlackPrimaryButton(
                label = stringResource(R.string.birthday_complete),
                onClick = { onClickComplete(selectedYear, selectedMonth, day.selectedItem?.toInt() ?: start[Calendar.DAY_OF_MONTH]) },
                modifier = Modifier.weight(1f),
            )
        }
    }
}
