/*
 * Computes a date range for a numeric time-frame code and keeps it as day, month and year numbers,
 * yyyy-MM-dd strings and a display label, so it can be passed between Android components as a
 * Parcelable. The int constructor calls applyTimeFrame, which dispatches each code either to a
 * helper (applyDaysBack, applyMonthsBack, applyMonthRange) or to inline branch code.
 * updateTimeFrame handles codes 11 and 12 from calendars the caller supplies. Calendars come from
 * CCDateFormatter and are formatted with the format field, and labels come from Android resources
 * through ApplicationContextHolder, so a context must be available before any range is built.
 */
package de.melretix.core.model

import android.os.Parcel
import android.os.Parcelable
import de.melretix.core.formatter.CCDateFormatter
import de.melretix.core.utilities.ApplicationContextHolder
import de.melretix.module.cbcoremodule.R
import java.util.Calendar

class CBTimeFrameModel : Parcelable {
    /**
     * Month fields hold 1-based months (Calendar.MONTH + 1). Day and year fields are stored as
     * Calendar reports them, and all of them stay null until a range or a parcel sets them.
     */
    private var startDay      : Int?      = null;
    private var startMonth    : Int?      = null;
    private var startYear     : Int?      = null;
    private var endDay        : Int?      = null;
    private var endMonth      : Int?      = null;
    private var endYear       : Int?      = null;
    /**
     * Pattern passed to every formatDate call that fills startDate and endDate.
     */
    private var format        : String    = "yyyy-MM-dd";
    private var startDate     : String?   = null;
    private var endDate       : String?   = null;
    /**
     * Code that chose the range. applyTimeFrame and updateTimeFrame store it even when they have
     * no branch for the value.
     */
    private var timeFrame     : Int       = 0;
    /**
     * Set only through setSelectedDays or the parcel; no range calculation reads it.
     */
    private var selectedDays  : IntArray? = null;
    /**
     * Display text for the range. It is not written to the parcel, so an instance rebuilt from a
     * Parcel has a null label.
     */
    private var label         : String?   = null;

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<CBTimeFrameModel> {
            override fun createFromParcel(parcel: Parcel): CBTimeFrameModel {
                return CBTimeFrameModel(parcel)
            }

            override fun newArray(size: Int): Array<CBTimeFrameModel?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Leaves every field at its default; the Parcel constructor delegates here before reading
     * values.
     */
    constructor() { };

    /**
     * Use this constructor to create new CBTimeFrameModel Configurations
     */
    constructor(timeFrame: Int) {
        // Needs an application context, because applyTimeFrame loads resources before it chooses a
        // branch.
        applyTimeFrame(timeFrame);
    }

    private fun setStartDay(startDay: Int) {
        this.startDay = Integer.valueOf(startDay)
    }

    /**
     * Fills only the start fields, from the calendar CCDateFormatter.addDays returns for
     * dayNumber. The end fields keep their earlier values, which are null for a new instance.
     */
    private fun applyDaysBack(dayNumber: Int) {
        val dateLocal = CCDateFormatter.addDays(dayNumber);
        setStartDay(dateLocal[Calendar.DAY_OF_MONTH]);
        setStartMonth(dateLocal[Calendar.MONTH] + 1);
        setStartYear(dateLocal[Calendar.YEAR]);
        startDate = CCDateFormatter.formatDate(dateLocal.time, format);
    }

    /**
     * @param offset a negative number (e.g. -3 => minus 3 months)
     */
    private fun applyMonthsBack(offset: Int) {
        val dateLocal = CCDateFormatter.addMonths(offset);

        setStartDay(dateLocal[Calendar.DAY_OF_MONTH]);
        setStartMonth(dateLocal[Calendar.MONTH] + 1);
        setStartYear(dateLocal[Calendar.YEAR]);
        startDate = CCDateFormatter.formatDate(dateLocal.time, format);

        // If the start day exceeds the month length from daysInMonth, the day and month fields are
        // reset to day 1 of the following month number.
        val maxDaysLocal = daysInMonth(startMonth!!, startYear!!);

        if (maxDaysLocal < startDay!!) {
            setStartDay(1);
            setStartMonth(startMonth!! + 1);
        }
    }

    private fun setStartMonth(startMonth: Int) {
        this.startMonth = Integer.valueOf(startMonth);
    }

    private fun setStartYear(startYear: Int) {
        this.startYear = Integer.valueOf(startYear);
    }

    /**
     * Takes a 1-based month. February gets 29 days when the year is divisible by 4 and not by 100,
     * or by 400, else 28. Months 4, 6, 9 and 11 get 30, and every other value, including ones
     * outside 1..12, gets 31.
     */
    private fun daysInMonth(month: Int, year: Int): Int {
        when (month) {
            2 -> return if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) 29 else 28;
            4, 6, 9, 11 -> return 30;
            else -> return 31;
        }
    }

    private fun applyTimeFrame(timeFrame: Int) {
        this.timeFrame = timeFrame;
        // Loaded before the when, so even a code with no branch needs
        // ApplicationContextHolder.context. The array is indexed by the 0-based Calendar.MONTH, so
        // it needs at least twelve entries.
        val monthsName = ApplicationContextHolder.context.resources.getStringArray(R.array.months_name_short);
        when (timeFrame) {
            // start of the current month up to tomorrow
            0 -> {
                val startCal = Calendar.getInstance();

                setStartDay(1);
                val calGMT = CCDateFormatter.getGmtCalendar()!!;
                setStartMonth(calGMT.get(Calendar.MONTH) + 1);
                val calGMTYear = CCDateFormatter.getGmtCalendar()!!;
                setStartYear(calGMTYear.get(Calendar.YEAR));

                // Month and year come from getGmtCalendar, but the calendar that is formatted is
                // Calendar.getInstance(); Calendar.set takes a 0-based month, hence startMonth -
                // 1.
                startCal.set(this.startYear!!, this.startMonth!! - 1, this.startDay!!);
                startDate = CCDateFormatter.formatDate(startCal.time, format);

                val gmtCal = CCDateFormatter.getGmtCalendar()!!;
                gmtCal.set(this.startYear!!, this.startMonth!! - 1, this.startDay!!);

                // endMonth and endYear describe the month from addMonths(1), while endDate is the
                // addDays(1) string; endDay is not set.
                val nextMonthCal = CCDateFormatter.addMonths(1);
                setEndMonth(nextMonthCal.get(Calendar.MONTH) + 1);
                setEndYear(nextMonthCal.get(Calendar.YEAR));

                endDate = CCDateFormatter.formatDate(CCDateFormatter.addDays(1).time, format);

                val labelCal = CCDateFormatter.getGmtCalendar()!!;
                label = monthsName[labelCal.get(Calendar.MONTH)];
            }

            // Codes 6, 7 and 8 start on day 1 of the month 3, 6 or 12 months back. They end one
            // day after the last day of the month from addMonths(-1), which is the default
            // endOffset.
            6 -> {
                applyMonthRange(-3);

                // contextOrNull!! throws NullPointerException when no context is held.
                label = ApplicationContextHolder.contextOrNull!!.resources.getString(R.string.time_frame_constant_three_months);
            }

            7 -> {
                applyMonthRange(-6);

                label = ApplicationContextHolder.contextOrNull!!.resources.getString(R.string.time_frame_constant_six_months);
            }
            8 -> {
                applyMonthRange(-12);
                label = ApplicationContextHolder.contextOrNull!!.resources.getString(R.string.time_frame_constant_twelve_months);
            }
            // Codes 2 to 5 set only the start, from addDays with -30, -60, -90 or -180.
            2 -> {
                applyDaysBack(-30);
                label = ApplicationContextHolder.contextOrNull!!.resources.getString(R.string.time_frame_constant_thirty_days);
            }
            3 -> {
                applyDaysBack(-60);
                label = ApplicationContextHolder.contextOrNull!!.resources.getString(R.string.time_frame_constant_sixty_days);
            }
            4 -> {
                applyDaysBack(-90);
                label = ApplicationContextHolder.contextOrNull!!.resources.getString(R.string.time_frame_constant_ninety_days);
            }
            5 -> {
                applyDaysBack(-180);
                label = ApplicationContextHolder.contextOrNull!!.resources.getString(R.string.time_frame_constant_one_eighty_days);
            }
            // the whole previous month
            1 -> {
                // Code 1 starts on day 1 of the month from addMonths(-1). endDate is the last day
                // of that same month, taken from getActualMaximum, for example 30 when that month
                // is April.
                val cal = CCDateFormatter.addMonths(-1);

                setStartDay(1);
                setStartMonth(cal.get(Calendar.MONTH) + 1);
                setStartYear(cal.get(Calendar.YEAR));

                cal.set(this.startYear!!, this.startMonth!! - 1, this.startDay!!);
                startDate = CCDateFormatter.formatDate(cal.time, format);

                val calCalendar = CCDateFormatter.getGmtCalendar()!!;
                calCalendar.set(this.startYear!!, this.startMonth!! - 1, cal.getActualMaximum(Calendar.DAY_OF_MONTH))
                val calGMT = CCDateFormatter.getGmtCalendar()!!;
                calGMT.add(Calendar.DAY_OF_MONTH, 1);

                cal.set(this.startYear!!, this.startMonth!! - 1, cal.getActualMaximum(Calendar.DAY_OF_MONTH))
                endDate = CCDateFormatter.formatDate(cal.time, format);

                val gmt = CCDateFormatter.getGmtCalendar()!!;
                // endMonth and endYear come from the current getGmtCalendar, not from the month
                // used for endDate.
                setEndMonth(gmt.get(Calendar.MONTH) + 1);
                val gmtHelp = CCDateFormatter.getGmtCalendar()!!;
                setEndYear(gmtHelp.get(Calendar.YEAR));
                label = monthsName[cal.get(Calendar.MONTH)];
            }
            // Code 99 takes its start from applyMonthsBack(-3) and all four end values from the
            // current getGmtCalendar; no label is set.
            99 -> {
                applyMonthsBack(-3);
                setEndFromCalendar(CCDateFormatter.getGmtCalendar()!!);
            }

            13 -> {
                // Passing null makes the end one day after the last day of the current
                // getGmtCalendar month; no label is set.
                applyMonthRange(-3, null);
            }

            // start of the current year up to tomorrow
            9 -> {
                val currentDate = CCDateFormatter.getGmtCalendar()!!;
                this.endDate = CCDateFormatter.formatDate(currentDate.time, format);

                setStartDay(1);
                setStartMonth(1);
                val calendarMonthYear = CCDateFormatter.getGmtCalendar()!!;
                // The start is 1 January of the getGmtCalendar year, formatted from a
                // Calendar.getInstance() instance.
                setStartYear(calendarMonthYear.get(Calendar.YEAR));

                val endCal = Calendar.getInstance();
                endCal.set(this.startYear!!, this.startMonth!! - 1, this.startDay!!);
                startDate = CCDateFormatter.formatDate(endCal.time, format);

                val cal = Calendar.getInstance();
                // endMonth and endYear are one month after the Calendar.getInstance() date,
                // independent of endDate.
                cal.add(Calendar.MONTH, 1);
                setEndMonth(cal.get(Calendar.MONTH) + 1);
                setEndYear(cal.get(Calendar.YEAR));

                val tomorrowCal = CCDateFormatter.addDays(1);
                endDate = CCDateFormatter.formatDate(tomorrowCal.time, format);

                val extendedGmt = CCDateFormatter.getGmtCalendar()!!;
                // The label is the current getGmtCalendar year as digits.
                label = extendedGmt.get(Calendar.YEAR).toString();
            }
            // the whole previous year
            10 -> {
                val calendar = CCDateFormatter.addYears(-1);

                // startDay is not touched here, so it keeps any earlier value, while startDate is
                // formatted as day 1 of January of the addYears(-1) year.
                setStartMonth(1);
                setStartYear(calendar.get(Calendar.YEAR));

                setEndMonth(1);
                val calGMT = CCDateFormatter.getGmtCalendar()!!;
                setEndYear(calGMT.get(Calendar.YEAR));

                calendar.set(this.startYear!!, this.startMonth!! - 1, 1)
                startDate = CCDateFormatter.formatDate(calendar.time, format);

                val nextCal = CCDateFormatter.addYears(-1);
                val currDate = CCDateFormatter.getGmtCalendar()!!;
                // endDate is 1 January of the current getGmtCalendar year. set() changes only
                // year, month and day; the remaining time of day does not appear in the yyyy-MM-dd
                // text.
                nextCal.set(currDate.get(Calendar.YEAR), 0, 1);
                endDate = CCDateFormatter.formatDate(nextCal.time, format);

                label = calendar.get(Calendar.YEAR).toString();
            }
        }

    }

    /**
     * Unlike the range helpers, this sets all four end values, endDay included, from one calendar.
     */
    private fun setEndFromCalendar(calendar: Calendar) {
        setEndDay(calendar.get(Calendar.DAY_OF_MONTH));
        setEndMonth(calendar.get(Calendar.MONTH) + 1);
        setEndYear(calendar.get(Calendar.YEAR));
        endDate = CCDateFormatter.formatDate(calendar.time, format);
    }

    private fun setEndDay(day: Int) {
        this.endDay = Integer.valueOf(day);
    }

    private fun setEndMonth(startMonth: Int) {
        this.endMonth = Integer.valueOf(startMonth);
    }

    private fun setEndYear(endYear: Int) {
        this.endYear = Integer.valueOf(endYear);
    }

    /**
     * Copies both calendars' fields without rounding to month bounds. The set() calls write back
     * the same values, so startDate and endDate are the input days as given.
     */
    private fun applyCustomRange(startDateRange: Calendar, endDateRange: Calendar) {
        setStartDay(startDateRange.get(Calendar.DAY_OF_MONTH));
        setStartMonth(startDateRange.get(Calendar.MONTH) + 1);
        setStartYear(startDateRange.get(Calendar.YEAR));

        startDateRange.set(this.startYear!!, startDateRange.get(Calendar.MONTH), startDateRange.get(Calendar.DAY_OF_MONTH));
        startDate = CCDateFormatter.formatDate(startDateRange.time, format);

        setEndDay(endDateRange.get(Calendar.DAY_OF_MONTH));
        setEndMonth(endDateRange.get(Calendar.MONTH) + 1);
        setEndYear(endDateRange.get(Calendar.YEAR));

        endDateRange.set(endDateRange.get(Calendar.YEAR), endDateRange.get(Calendar.MONTH), endDateRange.get(Calendar.DAY_OF_MONTH));
        endDate = CCDateFormatter.formatDate(endDateRange.time, format);
    }

    /**
     * Start is the first day of the month from addMonths(startOffset). The end calendar goes to
     * its month's last day plus one. Example: an end calendar in April (MONTH 3) is set to day 30,
     * then advanced to 1 May, so endMonth becomes 5. endDay is not set.
     */
    private fun applyMonthRange(startOffset: Int, endOffset: Int? = -1) {
        val cal = CCDateFormatter.addMonths(startOffset);
        setStartMonth(cal.get(Calendar.MONTH) + 1);
        setStartYear(cal.get(Calendar.YEAR));

        cal.set(this.startYear!!, this.startMonth!! - 1, cal.getActualMinimum(Calendar.DAY_OF_MONTH));
        startDate = CCDateFormatter.formatDate(cal.time, format)

        val endCal = if (endOffset != null) CCDateFormatter.addMonths(endOffset) else CCDateFormatter.getGmtCalendar()!!;
        endCal.set(endCal.get(Calendar.YEAR), endCal.get(Calendar.MONTH), endCal.getActualMaximum(Calendar.DAY_OF_MONTH));
        endCal.add(Calendar.DAY_OF_MONTH, 1);

        endDate = CCDateFormatter.formatDate(endCal.time, format);

        setEndMonth(endCal.get(Calendar.MONTH) + 1);
        setEndYear(endCal.get(Calendar.YEAR));
    }

    /**
     * Both arguments are modified in place. startDateRange moves to the first of its month, and
     * calGMT is the same object as endDateRange, so the caller's end calendar moves to day 1 of
     * the following month, and endDate is formatted after that move.
     */
    private fun applyFullMonthRange(startDateRange: Calendar, endDateRange: Calendar) {
        setStartMonth(startDateRange.get(Calendar.MONTH) + 1);
        setStartYear(startDateRange.get(Calendar.YEAR));

        startDateRange.set(this.startYear!!, this.startMonth!! - 1, startDateRange.getActualMinimum(Calendar.DAY_OF_MONTH));
        startDate = CCDateFormatter.formatDate(startDateRange.time, format);

        val calGMT = endDateRange;
        calGMT.set(calGMT.get(Calendar.YEAR), calGMT.get(Calendar.MONTH), calGMT.getActualMaximum(Calendar.DAY_OF_MONTH));
        calGMT.add(Calendar.DAY_OF_MONTH, 1);

        endDate = CCDateFormatter.formatDate(endDateRange.time, format);
        setEndMonth(calGMT.get(Calendar.MONTH) + 1);
        setEndYear(calGMT.get(Calendar.YEAR));
    }

    /**
     * Getters return fields as stored, with no recalculation.
     */
    fun getEndDate(): String? {
        return endDate;
    }

    fun getEndDay(): Int? {
        return endDay;
    }

    fun getEndMonth(): Int? {
        return endMonth;
    }

    fun getEndYear(): Int? {
        return endYear;
    }

    fun getSelectedDays(): IntArray? {
        return selectedDays;
    }

    fun getTimeFrame(): Int {
        return timeFrame;
    }

    fun getStartDate(): String? {
        return startDate;
    }

    fun getStartDay(): Int? {
        return startDay;
    }

    fun getStartMonth(): Int? {
        return startMonth;
    }

    fun getStartYear(): Int? {
        return startYear;
    }

    fun getLabel(): String? {
        return label;
    }

    /**
     * Only code 12 (the given days as they are) and code 11 (whole months covering the given
     * calendars) change the range. Any other code only overwrites timeFrame, and the old range and
     * label remain.
     */
    fun updateTimeFrame(timeFrame: Int, startCal: Calendar, endCal: Calendar) {
        this.timeFrame = timeFrame;
        when (timeFrame) {
            12 -> {
                applyCustomRange(startCal, endCal);
                label = ApplicationContextHolder.contextOrNull!!.resources.getString(R.string.time_frame_constant_eigener);
            }
            11 -> {
                applyFullMonthRange(startCal, endCal);
                label = ApplicationContextHolder.contextOrNull!!.resources.getString(R.string.time_frame_constant_eigener);
            }
        }
    }

    /**
     * timeFrame, label and selectedDays are not included.
     */
    override fun toString(): String {
        return "CBTimeFrameModel{" +
                "startDay=" + startDay +
                ", startMonth=" + startMonth +
                ", startYear=" + startYear +
                ", endDay=" + endDay +
                ", endMonth=" + endMonth +
                ", endYear=" + endYear +
                ", format='" + format + '\''.toString() +
                ", startDate='" + startDate + '\''.toString() +
                ", endDate='" + endDate + '\''.toString() +
                '}'.toString();
    }

    fun setSelectedDays(selectedDays: IntArray?) {
        this.selectedDays = selectedDays;
    }

    /**
     * The write order must match the read order in the Parcel constructor. writeValue keeps null
     * Ints, and format and label are not written.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(startDay)
        dest.writeValue(startMonth)
        dest.writeValue(startYear)
        dest.writeValue(endDay)
        dest.writeValue(endMonth)
        dest.writeValue(endYear)
        dest.writeString(startDate)
        dest.writeString(endDate)
        dest.writeValue(timeFrame)
        dest.writeIntArray(selectedDays)
    }

    override fun describeContents(): Int {
        return 0
    }

    constructor(parcel: Parcel) : this() {
        // as? Int yields null for a null that writeValue wrote.
        startDay = parcel.readValue(Int::class.java.classLoader) as? Int
        startMonth = parcel.readValue(Int::class.java.classLoader) as? Int
        startYear = parcel.readValue(Int::class.java.classLoader) as? Int
        endDay = parcel.readValue(Int::class.java.classLoader) as? Int
        endMonth = parcel.readValue(Int::class.java.classLoader) as? Int
        endYear = parcel.readValue(Int::class.java.classLoader) as? Int
        startDate = parcel.readString()
        endDate = parcel.readString()
        // The plain cast relies on writeToParcel always writing timeFrame as a non-null Int.
        timeFrame = parcel.readValue(Int::class.java.classLoader) as Int
        // createIntArray returns null when writeIntArray wrote a null array.
        selectedDays = parcel.createIntArray()
    }
}
