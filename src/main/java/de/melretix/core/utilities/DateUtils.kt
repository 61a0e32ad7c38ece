/*
 * Does calendar-day arithmetic on date strings and epoch milliseconds. daysFromToday compares a
 * date string parsed with the pattern dd.MM.yyyy against the start of today. daysBetween and
 * monthsBetween build default Calendar instances and return 0 unless their arguments come in the
 * expected order, and that order differs: daysBetween counts only when first is later than second,
 * while monthsBetween counts only when first is earlier.
 */
package de.melretix.core.utilities

import de.melretix.core.formatter.CCDateFormatter
import java.util.Calendar
import java.util.TimeZone

object DateUtils {

    @JvmStatic
    fun daysFromToday(givenDateString: String): Int {
        val now = TimeZone.getTimeZone("Europe/Berlin")
        val calendar = Calendar.getInstance(now)
        // Cut to today's midnight, so the whole day counts as today.
        var today = org.apache.commons.lang.time.DateUtils.truncate(calendar.time, Calendar.DATE).time

        val givenDate: Long = CCDateFormatter.parseTimestamp(givenDateString, "dd.MM.yyyy")
        val diff = givenDate - today

        // Rounds to the nearest whole day, so a daylight-saving hour between the midnights does not change the count.
        val diffDays = Math.round(diff.toDouble() / (24 * 60 * 60 * 1000))
        return diffDays.toInt()
    }

    fun isSameDay(cal1: Calendar, cal2: Calendar): Boolean {
        return cal1[Calendar.ERA] == cal2[Calendar.ERA] &&
            cal1[Calendar.YEAR] == cal2[Calendar.YEAR] &&
            cal1[Calendar.DAY_OF_YEAR] == cal2[Calendar.DAY_OF_YEAR]
    }

    fun daysBetween(first: Long, second: Long): Int {
        val calendar = Calendar.getInstance()
        return when {
            first <= second -> {
                0
            }
            else -> {
                // Counts calendar days from second up to first as the day-of-year difference plus
                // the full length of each year crossed; with second on Dec 30 2023 (day 364) and
                // first on Mar 3 2024 (day 63), the result is 63 - 364 + 365 = 64.
                var daysLeft = 0
                calendar.timeInMillis = first
                val firstYear = calendar.get(Calendar.YEAR)
                daysLeft += calendar.get(Calendar.DAY_OF_YEAR)
                calendar.timeInMillis = second
                daysLeft -= calendar.get(Calendar.DAY_OF_YEAR)

                while (calendar.get(Calendar.YEAR) < firstYear) {
                    daysLeft += calendar.getActualMaximum(Calendar.DAY_OF_YEAR)
                    calendar.add(Calendar.YEAR, 1)
                }
                daysLeft
            }
        }
    }

    fun monthsBetween(first: Long, second: Long): Int =
        if (first >= second) 0
        else Calendar.getInstance()
            .apply { timeInMillis = second }
            .run {
                val other = Calendar.getInstance().apply { timeInMillis = first }
                // Gives whole months, minus one when the day of the month has not yet been
                // reached; first on Jan 31 and second on Mar 15 give 2 - 1 = 1.
                val yearDiff = get(Calendar.YEAR) - other.get(Calendar.YEAR)
                val monthDiff = get(Calendar.MONTH) - other.get(Calendar.MONTH)
                val dayDiff = get(Calendar.DATE) - other.get(Calendar.DATE)
                (yearDiff * 12) + monthDiff - if (dayDiff < 0) 1 else 0
            }
}
