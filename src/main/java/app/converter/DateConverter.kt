package app.converter

import java.util.Date

/** Dates are cached as epoch milliseconds. */
class DateConverter {
    fun toTimestamp(date: Date?): Long? = date?.time

    fun toDate(timestamp: Long?): Date? = timestamp?.let(::Date)
}
