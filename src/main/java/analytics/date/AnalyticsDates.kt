package analytics.date

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Dates in user properties, as yyyy-MM-dd. */
object AnalyticsDates {
    fun format(date: Date): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date)
}
