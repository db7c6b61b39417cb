package aglo.birthday.viewmodel

import androidx.lifecycle.SavedStateHandle
import app.base.BaseViewModel
import app.base.ScreenContext
import dagger.hilt.android.lifecycle.HiltViewModel
import event.NavigationBack
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.Calendar
import java.util.Date
import javax.inject.Inject

/**
 * The birthday wheels (BIRTHDAY_PICKER): years from 100 years ago to this year, then the months
 * ([firstDigits]) and days ([secondDigits]) that the chosen year and month have, up to today. It
 * starts on the `birthday` it is given, else on [DEFAULT_YEAR]'s first day.
 */
@HiltViewModel
class BirthdayPickerViewModel @Inject constructor(
    handle: SavedStateHandle,
    screenContext: ScreenContext,
) : BaseViewModel(screenContext) {
    val maximumDate: Date = Date()
    val minimumDate: Date = calendar(maximumDate).apply { add(Calendar.YEAR, -100); set(Calendar.DAY_OF_YEAR, 1) }.time
    val currentDate: Date = handle.get<Date>(KEY_BIRTHDAY) ?: calendar(maximumDate).apply { set(DEFAULT_YEAR, 0, 1) }.time

    val years: List<String> = (calendar(minimumDate)[Calendar.YEAR]..calendar(maximumDate)[Calendar.YEAR]).map(Int::toString)

    private val firstDigitsMutable = MutableStateFlow(emptyList<String>())
    val firstDigits = firstDigitsMutable.asStateFlow()

    private val secondDigitsMutable = MutableStateFlow(emptyList<String>())
    val secondDigits = secondDigitsMutable.asStateFlow()

    init {
        calendar(currentDate).let { onMaximumDateCalculate(it[Calendar.YEAR], it[Calendar.MONTH] + 1) }
    }

    /** Offers the months of [year] and the days of its [month] (1-based), none after today. */
    fun onMaximumDateCalculate(year: Int, month: Int) {
        val today = calendar(maximumDate)
        val lastMonth = if (year == today[Calendar.YEAR]) today[Calendar.MONTH] + 1 else 12
        val shownMonth = minOf(month, lastMonth)
        val monthDays = calendar(maximumDate).apply { set(year, shownMonth - 1, 1) }.getActualMaximum(Calendar.DAY_OF_MONTH)
        val lastDay = if (year == today[Calendar.YEAR] && shownMonth == lastMonth) today[Calendar.DAY_OF_MONTH] else monthDays
        firstDigitsMutable.value = (1..lastMonth).map(Int::toString)
        secondDigitsMutable.value = (1..lastDay).map(Int::toString)
    }

    /** Closes the picker with the chosen date (month 1-based) under `birthday`. */
    fun onClickComplete(year: Int, month: Int, day: Int) {
        val birthday = calendar(maximumDate).apply { clear(); set(year, month - 1, day) }.time
        dispatch(NavigationBack(mapOf(KEY_BIRTHDAY to birthday)))
    }

    private fun calendar(date: Date) = Calendar.getInstance().apply { time = date }

    companion object {
        const val KEY_BIRTHDAY = "birthday"
        const val DEFAULT_YEAR = 2000
    }
}
