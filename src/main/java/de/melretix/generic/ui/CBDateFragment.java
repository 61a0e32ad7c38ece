/*
 * Lets the user choose a start and an end, either as full days with two DatePickers (TYPE 0) or as
 * month and year with two CBCustomMonthYearDatePicker widgets (TYPE 1), and on submit hands the
 * range to a DateChangeListener inside a CBTimeFrameModel. createContentView reads the arguments,
 * bindViews decides which picker each row opens, and initSelection seeds the six start and end
 * fields from PRE_SELECTED_DATE or from defaults. After that the picker callbacks are the only
 * writers of those fields: each change is checked against the other end of the range, the optional
 * minDate and the current date, and a rejected value is replaced in the picker instead of being
 * stored. Submission reads the six fields, so it reflects the last accepted change.
 */
package de.melretix.generic.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TableRow;
import android.widget.TextView;

import de.melretix.core.formatter.CCDateFormatter;
import de.melretix.core.logging.CCLogger;
import de.melretix.core.model.CBTimeFrameModel;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.utils.CoreUiUtility;
import de.melretix.coreui.widgets.CBCustomMonthYearDatePicker;
import de.melretix.coreui.widgets.CCTextView;

import java.util.Calendar;
import java.util.Date;

/**
 * @brief This is generic fragment use for both date range picker and month and year picker
 */
public class CBDateFragment extends CCBaseFragment implements View.OnClickListener, DatePicker.OnDateChangedListener,
        CBCustomMonthYearDatePicker.onValueChangeListener {
    private DatePicker startDatePicker;
    private DatePicker endDatePicker;
    private CBCustomMonthYearDatePicker startMonthYearPicker, endMonthYearPicker;

    private TableRow endDateRow, startDateRow, startPickerRow, endPickerRow;

    private View submitView;
    private CCTextView startDateText;
    private CCTextView endDateText;

    private DateChangeListener dateChangeListener;
    /**
     * Months in this array are 0-based because they go straight into DatePicker.init and
     * Calendar.set; it needs at least six entries, and it is rewritten with the current selection
     * on submit.
     */
    private int[] preSelectedDate = null; //will be having start day,month,year and end day,month,year
    /**
     * Month count handed to CCDateFormatter.addMonths to derive the default start day in day mode
     * when no preselection is given.
     */
    private int minDateOffset = -3;
    /**
     * The six start and end fields hold the current selection with 0-based months, as Calendar
     * uses; in month-year mode the day fields stay at 1 unless a preselection sets them.
     */
    private int startDay;
    private int startMonth;
    private int startYear;
    private int endDay;
    private int endMonth;
    private int endYear;
    /**
     * Lower bound for the start side, null until setMinDate is called; it is only consulted in the
     * change callbacks and is not applied to the pickers' own range.
     */
    private Calendar minDate;
    /**
     * 0 for day pickers, 1 for month-year pickers; read from the TYPE argument with 0 as default.
     */
    private int dateType;
    /**
     * Set just before the code moves a day picker itself, so the onDateChanged callback that
     * DatePicker.updateDate raises for that move is skipped once instead of being validated as a
     * user change.
     */
    private boolean ignoreNextChange;

    /**
     * The bundle may carry TYPE, PRE_SELECTED_DATE and START_DATE_LABEL, which createContentView
     * reads.
     */
    public static CBDateFragment newInstance(Bundle bundle) {
        CBDateFragment cbDateFragment = new CBDateFragment();
        cbDateFragment.setArguments(bundle);
        return cbDateFragment;
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        final View lView = inflater.inflate(R.layout.cb_date_layout, parent, false);
        // Arguments are read before bindViews and initSelection because both branch on dateType
        // and preSelectedDate.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            dateType = bundle.getInt("TYPE", 0);
            preSelectedDate = bundle.getIntArray("PRE_SELECTED_DATE");
            // An optional label replaces the start row's text from the layout; without it the
            // layout text stays.
            final String message = bundle.getString("START_DATE_LABEL", null);
            if (message != null) {
                ((TextView) lView.findViewById(R.id.start_date_label)).setText(message);
            }
        }
        startDateText = lView.findViewById(R.id.start_date_text);
        endDateText = lView.findViewById(R.id.end_date_text);
        // The rows must be looked up before bindViews, which stores the picker area each row opens
        // as the row's tag.
        startDateRow = lView.findViewById(R.id.start_date_row);
        endDateRow = lView.findViewById(R.id.end_date_row);
        startDateRow.setOnClickListener(this);
        endDateRow.setOnClickListener(this);
        startPickerRow = lView.findViewById(R.id.start_picker_layout);
        endPickerRow = lView.findViewById(R.id.end_picker_layout);
        submitView = lView.findViewById(R.id.date_range_positiv);
        submitView.setOnClickListener(this);
        bindViews(lView);
        initSelection();
        // Runs after initSelection, so the pickers already hold their values but start collapsed
        // until a row is tapped.
        hideAllPickers();
        return lView;
    }

    /**
     * @brief Initialize the views by binding and setting initial values
     * inside Date range picker
     */
    private void bindViews(View lView) {
        startDatePicker = lView.findViewById(R.id.start_date_picker);
        endDatePicker = lView.findViewById(R.id.end_date_picker);
        startMonthYearPicker = lView.findViewById(R.id.start_month_year_picker);
        endMonthYearPicker = lView.findViewById(R.id.end_month_year_picker);
        // In day mode each row's tag is the layout row around its DatePicker, and the pickers
        // themselves are made visible so that toggling that row alone controls them; in month-year
        // mode the tag is the picker widget itself. onClick reads these tags.
        if (dateType == 0) {
            CoreUiUtility.INSTANCE.showViews(startDatePicker);
            CoreUiUtility.INSTANCE.showViews(endDatePicker);
            startDateRow.setTag(startPickerRow);
            endDateRow.setTag(endPickerRow);
        } else {
            startDateRow.setTag(startMonthYearPicker);
            endDateRow.setTag(endMonthYearPicker);
        }
    }

    /**
     * @brief Updated the pre-selected values using pre-selected dates array and bundle
     */
    private void initSelection() {
        // A preselection overrides all six fields; the default branches below run only when it is
        // null.
        if (preSelectedDate != null) {
            startDay = preSelectedDate[0];
            startMonth = preSelectedDate[1];
            startYear = preSelectedDate[2];
            endDay = preSelectedDate[3];
            endMonth = preSelectedDate[4];
            endYear = preSelectedDate[5];
        }
        switch (dateType) {
            case 0:
                if (preSelectedDate == null) {
                    // The default day range starts at the calendar returned by
                    // addMonths(minDateOffset) and ends at the current GMT date.
                    Calendar mFromDate = CCDateFormatter.addMonths(minDateOffset);
                    startDay = mFromDate.get(Calendar.DATE);
                    startMonth = mFromDate.get(Calendar.MONTH);
                    startYear = mFromDate.get(Calendar.YEAR);
                    Calendar mToDate = CCDateFormatter.INSTANCE.getGmtCalendar();
                    endDay = mToDate.get(Calendar.DATE);
                    endMonth = mToDate.get(Calendar.MONTH);
                    endYear = mToDate.get(Calendar.YEAR);
                }
                // Passing this registers the fragment as OnDateChangedListener, so later user
                // changes reach onDateChanged.
                startDatePicker.init(startYear, startMonth, startDay, this);
                endDatePicker.init(endYear, endMonth, endDay, this);
                // A default-zone Calendar is used here only to build the labels; set changes year,
                // month and day and leaves the time of day as it is.
                Calendar c = Calendar.getInstance();
                c.set(startYear, startMonth, startDay);
                updateStartDateText(c);
                c.set(endYear, endMonth, endDay);
                updateEndDateText(c);
                break;
            case 1:
                if (preSelectedDate == null) {
                    Calendar calendar = CCDateFormatter.INSTANCE.getGmtCalendar();
                    // Without a preselection both ends default to the current GMT month with day
                    // 1, a one-month range.
                    startDay = 1;
                    startMonth = calendar.get(Calendar.MONTH);
                    startYear = calendar.get(Calendar.YEAR);
                    endDay = 1;
                    endMonth = calendar.get(Calendar.MONTH);
                    endYear = calendar.get(Calendar.YEAR);
                }
                // setDate takes month before year and registers this for onMonthYearChanged.
                startMonthYearPicker.setDate(startMonth, startYear, this);
                endMonthYearPicker.setDate(endMonth, endYear, this);
                Calendar calendar = Calendar.getInstance();
                calendar.set(startYear, startMonth, startDay);
                updateStartMonthYearText(calendar);
                calendar.set(endYear, endMonth, endDay);
                updateEndMonthYearText(calendar);
        }
    }

    /**
     * Update UI of start date as click listener triggered
     */
    private void updateStartDateText(Calendar date) {
        String[] date1 = toDateParts(date);
        startDateText.setText(formatNumericDate(date1));
    }

    /**
     * Update UI of end date as click listener triggered
     */
    private void updateEndDateText(Calendar date) {
        String[] date1 = toDateParts(date);
        endDateText.setText(formatNumericDate(date1));
    }

    /**
     * format the date
     **/
    private String formatNumericDate(String[] date) {
        // Joins the padded parts with dots, e.g. day "05", month "03" and the year give "05.03."
        // followed by the year.
        return date[0] + "." + date[1] + "." + date[2];
    }

    /**
     * format the date  only for month and year
     **/
    private String formatMonthYearLabel(String[] date) {
        // The month part is 1-based, so "03" parses to 3 and selects index 2; the array needs at
        // least twelve entries with the first month at index 0.
        String[] months = getResources().getStringArray(R.array.cb_generic_months);
        return months[Integer.parseInt(date[1]) - 1] + " " + date[2];
    }


    /**
     * Update UI of start date with month and year only
     **/
    private void updateStartMonthYearText(Calendar selectedDate) {
        String[] date = toDateParts(selectedDate);
        startDateText.setText(formatMonthYearLabel(date));
    }

    /**
     * Update UI of end date with month and year only
     */
    private void updateEndMonthYearText(Calendar selectedDate) {
        String[] date = toDateParts(selectedDate);
        endDateText.setText(formatMonthYearLabel(date));
    }

    /**
     * split the date into zero padded day, zero padded month (1-based) and year
     **/
    private String[] toDateParts(Calendar selectedDate) {
        // Calendar.DATE is the day of month and Calendar.MONTH is 0-based, hence the +1: day 5 in
        // MONTH 2 becomes {"05", "03", year}. Only values below 10 get a leading zero, and the
        // year is not padded.
        int day = selectedDate.get(Calendar.DATE);
        int month = selectedDate.get(Calendar.MONTH) + 1;
        String monthString = month < 10 ? "0" + month : "" + month;
        String dayString = day < 10 ? "0" + day : "" + day;
        String year = "" + selectedDate.get(Calendar.YEAR);
        return new String[]{"" + dayString, monthString, year};
    }


    @Override
    public void onClick(View v) {
        /*
        Date range picker implementation for showing the showing and hiding of the views
         */
        if (v == startDateRow || v == endDateRow) {
            // The tag was set in bindViews and is the picker area belonging to the tapped row.
            View pickerView = (View) v.getTag();
            showPicker(pickerView);
            return;
        } else if (v == submitView) {
            /*range Selected and submitted */
            Calendar startCalendar = CCDateFormatter.INSTANCE.getGmtCalendar();
            startCalendar.set(startYear, startMonth, startDay);
            Calendar endCalendar = CCDateFormatter.INSTANCE.getGmtCalendar();
            endCalendar.set(endYear, endMonth, endDay);
            final CBTimeFrameModel timeFrameModel = new CBTimeFrameModel();
            // A dateType other than 0 or 1 leaves the model without an updateTimeFrame call.
            if (dateType == 0) {
                // Day ranges pass 12 and month-year ranges pass 11 to updateTimeFrame.
                timeFrameModel.updateTimeFrame(12, startCalendar, endCalendar);
            } else if (dateType == 1) {
                timeFrameModel.updateTimeFrame(11, startCalendar, endCalendar);
            }
            CCLogger.verboseTagged("timeFrameModel", "timeFrameModel" + timeFrameModel.toString());

            /*pass the selected range to the listener */
            if (dateChangeListener != null) {
                // The array is refreshed and attached only when a listener is set, in the same
                // six-value order that initSelection reads from PRE_SELECTED_DATE.
                preSelectedDate = new int[]{startDay, startMonth, startYear, endDay, endMonth, endYear};
                timeFrameModel.setSelectedDays(preSelectedDate);
                dateChangeListener.onTimeFrameSelected(timeFrameModel);
            }
        }
    }


    /**
     * show the single date picker view when click event triggered
     */
    private void showPicker(View pickerView) {
        // isShown is false when the view or any ancestor is hidden; a tap only switches which
        // picker is open, and tapping the open one again does not close it.
        if (!pickerView.isShown()) {
            hideAllPickers();
            pickerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the day picker rows and the month-year pickers regardless of dateType, so at most one
     * picker area is open after showPicker.
     */
    private void hideAllPickers() {
        startPickerRow.setVisibility(View.GONE);
        endPickerRow.setVisibility(View.GONE);
        startMonthYearPicker.setVisibility(View.GONE);
        endMonthYearPicker.setVisibility(View.GONE);
    }

    @Override
    public void onDateChanged(DatePicker v, int year, int month, int day) {
        onDayPickerChanged(v, year, month, day);
    }

    /**
     * validates a change of the start or end day picker against the other end of the range,
     * the minimum date and today, and resets the picker if the new date is not allowed
     */
    private void onDayPickerChanged(DatePicker picker, int year, int monthOfYear, int dayOfMonth) {
        // Consumes the one callback raised by a programmatic updateDate below, so the replacement
        // value is neither re-checked nor stored.
        if (ignoreNextChange) {
            ignoreNextChange = false;
            return;
        }
        if (picker.equals(startDatePicker)) {
            Calendar newDate = CCDateFormatter.INSTANCE.getGmtCalendar();
            newDate.set(year, monthOfYear, dayOfMonth);
            Calendar currentDate = CCDateFormatter.INSTANCE.getGmtCalendar();
            currentDate.set(endYear, endMonth, endDay);
            // A start after the stored end snaps the picker to the end: with the end on day 10,
            // choosing day 12 of the same month puts the picker back on day 10.
            if (newDate.after(currentDate)) {
                ignoreNextChange = true;
                picker.updateDate(endYear, endMonth, endDay);
                return;
            }
            // The end check runs first, then the lower bound from setMinDate, if one was set.
            if (minDate != null && newDate.before(minDate)) {
                ignoreNextChange = true;
                picker.updateDate(minDate.get(Calendar.YEAR), minDate.get(Calendar.MONTH),
                        minDate.get(Calendar.DATE));
                return;
            }
            // Only an accepted date reaches the fields and the label.
            startDay = dayOfMonth;
            startMonth = monthOfYear;
            startYear = year;
            updateStartDateText(newDate);
        } else if (picker.equals(endDatePicker)) {
            Calendar startDate = CCDateFormatter.INSTANCE.getGmtCalendar();
            startDate.set(startYear, startMonth, startDay);
            Calendar newDate = CCDateFormatter.INSTANCE.getGmtCalendar();
            newDate.set(year, monthOfYear, dayOfMonth);
            // An end before the stored start snaps the picker back to the start.
            if (newDate.before(startDate)) {
                ignoreNextChange = true;
                picker.updateDate(startYear, startMonth, startDay);
                return;
            }
            // An end later than CCDateFormatter.getCurrentDate() is replaced by today's GMT date,
            // so a future end is not accepted.
            Calendar cal = CCDateFormatter.INSTANCE.getGmtCalendar();
            cal.set(year, monthOfYear, dayOfMonth);
            long mills = cal.getTimeInMillis();
            if (new Date(mills).after(CCDateFormatter.getCurrentDate())) {
                ignoreNextChange = true;
                Calendar calendar = CCDateFormatter.INSTANCE.getGmtCalendar();
                picker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DATE));
                return;
            }
            endDay = dayOfMonth;
            endMonth = monthOfYear;
            endYear = year;
            updateEndDateText(newDate);
        }
    }


    /**
     * set the earliest selectable date using the given offset
     */
    public void setMinDate(int offset) {
        // Only the start day picker and the start month-year picker check this bound, and only
        // when their value changes.
        minDate = CCDateFormatter.addDays(offset);
    }

    /**
     * set the listener notified when a time frame is submitted
     */
    public void setDateChangeListener(DateChangeListener dateChangeListener) {
        this.dateChangeListener = dateChangeListener;
    }

    @Override
    public void onMonthYearChanged(CBCustomMonthYearDatePicker picker, int month, int year) {
        // Month-year checks compare the first days of months, so the day fields play no part.
        if (picker.equals(startMonthYearPicker)) {
            Calendar calendar = CCDateFormatter.INSTANCE.getGmtCalendar();
            calendar.set(year, month, 1);
            Calendar currentDate = CCDateFormatter.INSTANCE.getGmtCalendar();
            currentDate.set(endYear, endMonth, 1);
            // A start month after the stored end month snaps the picker to the end month.
            if (calendar.after(currentDate)) {
                picker.setPickerValues(endYear, endMonth);
                return;
            } else if (minDate != null && (calendar.get(Calendar.YEAR) < minDate.get(Calendar.YEAR) || (calendar.get(Calendar.YEAR) == minDate.get(Calendar.YEAR) &&
                    calendar.get(Calendar.MONTH) < minDate.get(Calendar.MONTH)))) {
                ignoreNextChange = true;
                picker.setPickerValues(minDate.get(Calendar.YEAR), minDate.get(Calendar.MONTH));
                return;
            } else {
                // The start day field is left untouched, so it keeps the value from initSelection.
                startMonth = month;
                startYear = year;
                updateStartMonthYearText(calendar);
            }
        } else if (picker.equals(endMonthYearPicker)) {
            Calendar start = CCDateFormatter.INSTANCE.getGmtCalendar();
            start.set(startYear, startMonth, 1);
            Calendar end = CCDateFormatter.INSTANCE.getGmtCalendar();
            end.set(year, month, 1);
            // An end month before the start resets the picker to the last accepted end month.
            if (end.before(start)) {
                picker.setPickerValues(endYear, endMonth);
                return;
            }
            Calendar cal = CCDateFormatter.INSTANCE.getGmtCalendar();
            cal.set(year, month, 1);
            long mills = cal.getTimeInMillis();
            // A month whose first day lies after the current date resets the picker to the current
            // GMT month.
            if (new Date(mills).after(CCDateFormatter.getCurrentDate())) {
                Calendar calendar1 = CCDateFormatter.INSTANCE.getGmtCalendar();
                picker.setPickerValues(calendar1.get(Calendar.YEAR), calendar1.get(Calendar.MONTH));
                return;
            } else {
                endMonth = month;
                endYear = year;
                updateEndMonthYearText(end);
            }
        }
    }

    /**
     * Callback notified when a time frame is submitted.
     */
    public interface DateChangeListener {
        /**
         * Receives the model built on submit, with the selected values attached through
         * setSelectedDays.
         */
        void onTimeFrameSelected(CBTimeFrameModel timeFrameModel);
    }

}
