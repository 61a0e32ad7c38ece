package de.melretix.core.formatter

import android.annotation.SuppressLint
import de.melretix.core.logging.CCLogger
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import org.apache.commons.lang.StringUtils

@SuppressLint("SimpleDateFormat")
object CCDateFormatter {
    /**
     * Zero offset with no daylight saving, so results do not shift with the device zone.
     */
    private val gmtTimeZone = TimeZone.getTimeZone("GMT+0")

    /**
     * Adds [days] to current [Calendar.getInstance]
     */
    @JvmStatic
    fun addDays(days: Int): Calendar {
        val cal = Calendar.getInstance()
        // Overflow rolls into the next month or year and the current time of day is kept, e.g. the
        // 30th plus 3 days lands on the 2nd or 3rd.
        cal.add(Calendar.DAY_OF_MONTH, days)
        return cal
    }

    /**
     * Converts UNIX time in [millis] to a [Calendar] and adds [days] days
     */
    @JvmStatic
    fun calendarFromMillisPlusDays(millis: Long, days: Int): Calendar {
        return Calendar.getInstance().apply {
            timeInMillis = millis
            add(Calendar.DAY_OF_MONTH, days)
        }
    }

    /**
     * Adds [months] to current [Calendar.getInstance]
     */
    @JvmStatic
    fun addMonths(months: Int): Calendar {
        val cal = Calendar.getInstance()
        // Adding months clamps to the last valid day, e.g. the 31st plus one month gives the 28th,
        // 29th or 30th.
        cal.add(Calendar.MONTH, months)
        return cal
    }

    /**
     * Adds [years] to current [Calendar.getInstance]
     */
    @JvmStatic
    fun addYears(years: Int): Calendar {
        val cal = Calendar.getInstance()
        cal.add(Calendar.YEAR, years)
        return cal
    }

    /**
     * Converts UNIX time [millis] to string in format given with [dateFormat] from system's default time and locale.
     */
    @JvmStatic
    fun formatMillisInDefaultZone(millis: Long, dateFormat: String): String {
        return formatMillis(millis, dateFormat, Calendar.getInstance().timeZone, Locale.getDefault())
    }

    /**
     * Converts UNIX time [millis] ( [Date.getTime] ) into a string with date format provided with [dateFormat] param.
     * Used timezone is +0 ( Greenwich mean time) as default value and english locale.
     *
     * @param millis given unix time ( [Date.getTime] )
     * @param dateFormat date format with which to format date
     * @param timeZone timezone to be used (default gmtTimeZone, TimeZone.getTimeZone("GMT+0"))
     * @param locale locale to be used (default Locale.ENGLISH)
     * @return formatted date or empty string ("") if [millis] is null
     */
    @JvmStatic
    @JvmOverloads
    fun formatMillis(
        millis: Long?,
        dateFormat: String,
        timeZone: TimeZone = gmtTimeZone,
        locale: Locale = Locale.ENGLISH
    ): String {
        if (millis == null) return ""
        return formatDate(Date(millis), dateFormat, timeZone, locale)
    }

    /**
     * Converts a given date [date] to a string with date format provided with [dateFormat] param.
     * Used timezone is null. Local timezone will be used.
     * Used locale is Locale.ENGLISH.
     * @return formatted date or empty string ("") if [date] is null
     */
    @JvmStatic
    @JvmOverloads
    fun formatDate(
        date: Date?,
        dateFormat: String,
        timeZone: TimeZone? = null,
        locale: Locale = Locale.ENGLISH
    ): String {
        if (date == null) return ""
        // A new SimpleDateFormat per call, since instances are not thread-safe and this object is
        // shared.
        val sdf = SimpleDateFormat(dateFormat, locale)
        // A null zone leaves the device default zone in place.
        if (timeZone != null) {
            sdf.timeZone = timeZone
        }
        return sdf.format(date)
    }

    /**
     * Converts UNIX time in [millis] to [dateFormat] from TimeZone.getTimeZone("Europe/Berlin") and locale Locale.GERMANY
     */
    @JvmStatic
    fun formatMillisInBerlin(millis: Long?, dateFormat: String): String {
        val timeZoneBerlin = TimeZone.getTimeZone("Europe/Berlin")
        val locale = Locale.GERMANY
        return formatMillis(millis, dateFormat, timeZoneBerlin, locale)
    }

    /**
     * Converts given date in [date] to [dateFormat] from TimeZone.getTimeZone("Europe/Berlin") and locale Locale.GERMANY
     */
    @JvmStatic
    fun formatDateInBerlin(date: Date?, dateFormat: String): String {
        val timeZoneBerlin = TimeZone.getTimeZone("Europe/Berlin")
        val locale = Locale.GERMANY
        return formatDate(date, dateFormat, timeZoneBerlin, locale)
    }

    /**
     * Returns a [Calendar] of now in the device's zone, as [Calendar.getInstance] gives it.
     */
    @JvmStatic
    fun getCurrentCalendar(): Calendar {
        return Calendar.getInstance()
    }

    /**
     * Never returns null despite the nullable type.
     */
    fun getGmtCalendar(): Calendar? {
        return Calendar.getInstance(gmtTimeZone)
    }

    /**
     * Uses [SimpleDateFormat.parse] to parse [value] to [Calendar].
     *
     * @return [Calendar] or null if parsing is unsuccessful...
     */
    @JvmStatic
    fun parseCalendar(value: String?, format: String): Calendar? {
        var date: Date? = null
        // Parses in the device default locale and zone.
        val sdf = SimpleDateFormat(format)
        val output = Calendar.getInstance()
        try {
            // Null or empty input returns null without logging; a ParseException also returns
            // null.
            if (value != null && value.isNotEmpty()) {
                date = sdf.parse(value)
            }
        } catch (e: ParseException) {
            CCLogger.error("CCDateFormatter", "Exception in getDate()", e)
        }
        // The returned calendar uses the device default zone.
        return date?.let { output.apply { time = it } }
    }

    /**
     * Returns current date
     */
    @JvmStatic
    fun getCurrentDate(): Date {
        // Date is an instant, so the GMT calendar does not change the value; it equals the current
        // system time.
        val cal: Calendar = Calendar.getInstance(gmtTimeZone)
        return cal.time
    }

    /**
     * Get [java.text.DateFormat] based formatted string for current date for given [pattern]
     **/
    @JvmStatic
    fun formatCurrentDate(pattern: String?): String {
        // No zone is set, so the device default zone is used for output.
        val dateFormat = SimpleDateFormat(pattern, Locale.ENGLISH)
        return dateFormat.format(getCurrentDate())

    }

    /**
     * Formats parsed date using [SimpleDateFormat]
     *
     * @param inputFormat the date format pattern as received
     * @param outputFormat the output date format pattern
     * @param value the string date value to be formatted
     * @param fallback The string that should be used as a fallback if formatting fails for any reason
     * @param locale to be used for parsing/formatting date
     * @param timeZone to be used for formatting
     * @return the string date if parsing and formatting is successful else the fallback
     */
    @JvmStatic
    @JvmOverloads
    fun formatParsedDate(
        inputFormat: String?,
        outputFormat: String?,
        value: String?,
        fallback: String = "",
        locale: Locale = Locale.getDefault(),
        timeZone: TimeZone? = null
    ): String {

        // Before parsing, test for strings that should be returned as empty
        if ("n.a.".equals(value, ignoreCase = true) || value.isNullOrEmpty()) {
            // "n.a." in any case returns an empty string, not the fallback.
            return ""
        }

        var parsedDate: String = fallback

        try {
            val sdf = SimpleDateFormat(inputFormat, locale)
            // Parsing uses the default zone; the zone is set only afterwards, so it affects the
            // output alone. Only ParseException is caught, and other exceptions propagate.
            val date = sdf.parse(value)
            timeZone?.let { sdf.timeZone = it }
            sdf.applyPattern(outputFormat)
            parsedDate = sdf.format(date)
        } catch (e: ParseException) {
            CCLogger.warnWithThrowable(CCDateFormatter::class.java.simpleName, "Error formatting date", e)
        }
        return parsedDate
    }

    /**
     * Parse [dateString] with given [formatterPattern] and [timeZone] using [SimpleDateFormat].
     * Locale is Locale.ENGLISH.
     */
    @JvmStatic
    fun parseTimestamp(
        dateString: String,
        formatterPattern: String,
        timeZone: TimeZone? = null
    ): Long {
        return try {
            // Here the zone applies to parsing, giving the zone for input that carries no offset.
            val formatter = SimpleDateFormat(formatterPattern, Locale.ENGLISH).also {
                timeZone?.let { tz -> it.timeZone = tz }
            }
            val date = formatter.parse(dateString)
            date?.time ?: run {
                CCLogger.warn("CCDateFormatter", "Parsed date is null")
                System.currentTimeMillis()
            }
        } catch (e: ParseException) {
            CCLogger.error(
                "CCDateFormatter",
                "There is something wrong happened while parsing  getting time stamp",
                e
            )
            // Failure returns the current time, which callers cannot tell apart from a successful
            // parse.
            System.currentTimeMillis()
        }
    }

    /**
     * Return the date in specific format
     *
     * @param format    the pattern to applied
     * @param dateValue the date
     */
    @JvmStatic
    fun formatDateFromIsoUtc(format: String, dateValue: String?): String {
        if (StringUtils.isEmpty(dateValue)) {
            return ""
        }
        // Z requires a numeric offset such as +0000, and a parsed offset overrides the UTC zone
        // set below. For example, 12:00:00+0000 prints as 13:00 or 14:00 in Berlin, depending on
        // daylight saving.
        val dateIsoSdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
        val time: Date
        var formattedDate = ""
        dateIsoSdf.timeZone = TimeZone.getTimeZone("UTC")
        val sdfText = SimpleDateFormat(format)
        try {
            time = dateIsoSdf.parse(dateValue)
            sdfText.timeZone = TimeZone.getTimeZone("Europe/Berlin")
            formattedDate = sdfText.format(time)
        } catch (e: ParseException) {
            // On failure the result stays an empty string.
            e.printStackTrace()
        }
        return formattedDate
    }

    /**
     * Verifies if [dob] is at least [years] old. Date format is [dobDateFormat]
     */
    fun isAgeAtLeast(dob: String, dobDateFormat: String, years: Int): Boolean {
        // The parsed birth date falls at midnight, so the check is already true on the anniversary
        // itself. Parse failure gives false.
        return try {
            val dobDate = SimpleDateFormat(dobDateFormat, Locale.getDefault()).parse(dob)
            val dob18: Calendar = Calendar.getInstance(Locale.getDefault())
            dob18.time = dobDate
            dob18.add(Calendar.YEAR, years)
            val currentDate = Calendar.getInstance().time
            dob18.time.before(currentDate)
        } catch (e: ParseException) {
            CCLogger.warnWithThrowable(
                CCDateFormatter::class.java.simpleName,
                "Error determining age",
                e
            )
            false
        }
    }
}
