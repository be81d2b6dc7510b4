/*
 * Converts between date strings, Date objects and epoch milliseconds with SimpleDateFormat, and
 * reports the current time and the current zone offset. Each call builds its own formatter, so no
 * formatter is shared between calls or threads. Most failures come back as an empty string: parse
 * errors in the string conversions, rejected patterns in the millisecond formatters, and times
 * that are not positive. Unless a zone or locale is passed, the device defaults apply.
 */
package com.callalin.core_ktx.core.utils

import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object NXPDateUtil {

    /**
     * Parses the date, adds hour (a negative value subtracts) and reformats the result with the
     * same pattern. The hours are added through the calendar, so they can carry past midnight:
     * with the pattern HH:mm, "22:30" and 3 give "01:30". A null or empty date starts from the
     * current time formatted in UTC. A given date is parsed in the default zone. A ParseException
     * is printed and gives "", but an invalid pattern is not caught.
     */
    fun changeHour(date: String?, fromFormatString: String, hour: Int): String {
        val timeZone: TimeZone = TimeZone.getTimeZone("UTC")
        val calendar: Calendar = Calendar.getInstance(timeZone)
        val dateFormat: DateFormat = SimpleDateFormat(fromFormatString)

        val tempDateString: String = if (date.isNullOrEmpty()) {
            dateFormat.timeZone = timeZone
            dateFormat.format(calendar.time)
        } else {
            date
        }

        try {
            val eventDate = dateFormat.parse(tempDateString) as Date

            calendar.time = eventDate
            calendar.add(Calendar.HOUR_OF_DAY, hour)

            return dateFormat.format(calendar.getTime())
        } catch (e : ParseException) {
            e.printStackTrace()
        }

        return ""
    }

    /**
     * Uses the default locale and time zone. An unparseable date gives "".
     */
    fun formattedDate(date: String, fromFormatString: String, toFormatString: String) : String {
        val dateFormat: DateFormat = SimpleDateFormat(fromFormatString)
        val dateFormatForDesiredFormat: DateFormat = SimpleDateFormat(toFormatString)

        var eventDate: java.util.Date

        try {
            eventDate = dateFormat.parse(date) ?: Date()
        } catch (e: ParseException) {
            return ""
        }

        return dateFormatForDesiredFormat.format(eventDate)
    }

    /**
     * A time that is not positive gives "" before any formatting. The Long is read as epoch
     * milliseconds and shown in the default zone. A pattern that SimpleDateFormat rejects is
     * printed and gives "".
     */
    fun formattedMillisTime(time: Long, toFormatString: String): String {
        return if (time <= 0) {
            ""
        } else {
            try {
                SimpleDateFormat(toFormatString).format(time)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
                ""
            }
        }
    }

    /**
     * Works like the two-argument form but formats in the named zone. A zone ID that TimeZone does
     * not recognise falls back to GMT instead of failing.
     */
    fun formattedMillisTime(time: Long, toFormatString: String, timeZone: String): String {
        return if (time <= 0) {
            ""
        } else {
            try {
                val timeZoneString = TimeZone.getTimeZone(timeZone)
                val dateFormatForDesiredFormat: DateFormat = SimpleDateFormat(toFormatString)
                dateFormatForDesiredFormat.timeZone = timeZoneString
                dateFormatForDesiredFormat.format(time)
            } catch (e: java.lang.IllegalArgumentException) {
                e.printStackTrace()
                ""
            }
        }
    }

    fun formattedDate(date: Date, toFormatString: String): String {
        val formatter = SimpleDateFormat(toFormatString)
        return formatter.format(date)
    }

    /**
     * The locale decides names such as months and weekdays; the time zone stays the default.
     */
    fun formattedDate(date: Date, toFormatString: String, locale: Locale): String {
        val formatter = SimpleDateFormat(toFormatString, locale)
        return formatter.format(date)
    }

    /**
     * Both patterns use the given locale. An unparseable date gives "".
     */
    fun formattedDate(date: String, fromFormatString: String, toFormatString: String, locale: Locale) : String {
        val dateFormat: DateFormat = SimpleDateFormat(fromFormatString, locale)
        val dateFormatForDesiredFormat: DateFormat = SimpleDateFormat(toFormatString, locale)

        var eventDate: Date
        try {
            eventDate = dateFormat.parse(date) ?: java.util.Date()
        } catch (e: ParseException) {
            return ""
        }
        return dateFormatForDesiredFormat.format(eventDate)
    }

    fun getCurrentTimeFormat(format: String) : String {
        val formatter = SimpleDateFormat(format)
        return formatter.format(Date(System.currentTimeMillis()))
    }

    /**
     * The offset in effect now, daylight saving included. Integer division truncates toward zero,
     * so +5:30 gives "5" and -3:30 gives "-3".
     */
    fun getCurrentTimeZoneOffset(): String {
        val tz = java.util.TimeZone.getDefault()
        val offsetFromUtc: Int = tz.getOffset(System.currentTimeMillis())
        return (offsetFromUtc / (3600 * 1000)).toString()
    }

    fun getCurrentTimeWithTimeZoneFormat(format: String, timeZone: String): String {
        val dateFormat: DateFormat = SimpleDateFormat(format)
        dateFormat.timeZone = TimeZone.getTimeZone(timeZone)
        return dateFormat.format(Date())
    }

    fun getTodayDateString(format: String): String {
        val formatter = SimpleDateFormat(format)
        return formatter.format(Calendar.getInstance().time)
    }

    /**
     * Pattern of a four-digit year, a two-digit month and a two-digit day, separated by dots.
     */
    const val DATE_FORMAT_YYYY_MM_DD = "yyyy.MM.dd"
}
