/*
 * Lets the user choose a standing-order schedule and reports it to a listener. The choice has four
 * parts: a period from one wheel, a detail from a second wheel (weekday, day of month, or
 * 1st/15th), a start date and an optional end date. createContentView reads the arguments and
 * binds the views. It may seed an 11-slot criteria array, either passed in directly (mode 3) or
 * parsed from execution strings (mode 7), then sets up both wheels and fills the dates from the
 * array or from the next matching day. The confirm handler checks that both dates fit the chosen
 * detail, then sends the period and detail codes, yyyy-MM-dd dates, a summary sentence and a fresh
 * criteria array to the listener. The static helpers parse the same execution strings into display
 * text without any view.
 */
package de.melretix.banking.view;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TableRow;

import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import de.melretix.banking.R;
import de.melretix.core.formatter.CCDateFormatter;
import de.melretix.core.logging.CCLogger;
import de.melretix.core.utilities.ApplicationContextHolder;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.utils.UiAlertUtility;
import de.melretix.coreui.widgets.CCTextView;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.apache.commons.lang.StringUtils;

/**
 * Acts as the click listener for the four tappable rows, each tagged with the picker row it opens,
 * and as the date listener for both date pickers.
 */
public class CCCashTransferFutureStandingInstructionFragment extends  CCBaseFragment implements View.OnClickListener, DatePicker.OnDateChangedListener
{

    /**
     * The bundle must hold the int "CashTransferMode"; mode 3 also reads
     * "previousSelectedCriteria", and mode 7 reads the four execution strings.
     */
    public static CCCashTransferFutureStandingInstructionFragment newInstance (Bundle args)
    {
        CCCashTransferFutureStandingInstructionFragment fragment = new CCCashTransferFutureStandingInstructionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * setSelectionListener must be called before the confirm row is tapped, because the confirm
     * handler calls the listener without a null check.
     */
    public interface OnStandingInstructionSelectedListener
    {
        /**
         * Parameters, in order: the period code, the detail code, the first date as yyyy-MM-dd,
         * the last date or null when there is no end date, the summary sentence, the 11-slot
         * criteria array (which can be passed back as "previousSelectedCriteria"), the period
         * label, the detail text from buildPeriodLabel, and whether the fragment ran in mode 7.
         */
        public void onStandingInstructionSelected (String executionPeriod, String executionPeriodDate, String dateFirstExecution, String dateLastExecution, String confirmMessage, int[] criteriaSelected, String periodName, String lineText, boolean edited);
    }


    private static final String     logTag      = CCCashTransferFutureStandingInstructionFragment.class.getSimpleName();

    /**
     * The order matches the period wheel's values 0 to 6; onPeriodChanged treats 0–1 as weekday
     * type, 2, 4 and 5 as day-of-month type, and 3 and 6 as the 1st/15th type.
     */
    private final static String[] periodCodes   = {"WEEKLY", "TWOWEEKLY", "MONTHLY", "TWOMONTHLY", "QUARTERLY", "BIANNUAL", "YEARLY"};
    /**
     * Index i corresponds to Calendar.DAY_OF_WEEK value i + 2, so index 0 maps to Calendar.MONDAY
     * (2).
     */
    private final static String[] weekdayCodes  = {"MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY"};

    private TableRow periodRow;
    private TableRow dayPickerRow;
    private TableRow startDateRow;
    private TableRow endDateRow;

    private TableRow startDatePickerRow;
    private TableRow endDatePickerRow;

    private CCTextView periodText;
    private CCTextView detailText;
    private CCTextView startDateLabel;
    private CCTextView startDateText;
    private CCTextView endDateText;

    private NumberPicker periodPicker;
    private NumberPicker detailPicker;
    private DatePicker   startDatePicker;
    private DatePicker   endDatePicker;

    private SwitchCompat endDateSwitch;

    /**
     * endDateEnabled is the live state that confirm and the date callbacks read. endDatePresent is
     * only the restored slot 10 of the criteria array and is read once, during setup.
     */
    private boolean  endDateEnabled;
    private int      endDatePresent;

    /**
     * One-shot flag. It is set before a programmatic updateDate so that the callback this causes
     * returns early; that callback clears the flag again.
     */
    private boolean  suppressDateChange;

    private OnStandingInstructionSelectedListener listener;

    /**
     * Mode 3 starts on the 1st and restores a criteria array. Mode 7 (isFixedPeriodMode) parses
     * execution strings and locks the start date row. periodType is 1 for weekday, 2 for day of
     * month and 3 for 1st/15th.
     */
    private int transferMode;
    private int periodType;

    /**
     * Defaults: wheel value 2 selects the third period code, monthDayIndex 14 is day 15, and
     * quarterIndex 0 is the 1st.
     */
    private int periodIndex      = 2;
    private int detailIndex      = 0;
    private int monthDayIndex    = 14;
    private int quarterIndex     = 0;

    /**
     * Months use Calendar's 0-based numbering, and the years stay 0 until a date is applied or
     * restored.
     */
    private int startDay         = 15;
    private int startYear        = 0;
    private int startMonth       = 0;

    private int endDay           = 15;
    private int endYear          = 0;
    private int endMonth         = 0;

    private String[] weekdayLabels;
    private String[] monthDayLabels;
    private String[] monthDayCodes;
    private String[] monthlyDayLabels;
    private String[] monthlyDayCodes;

    /**
     * Both arrays use the slot layout listed in restoreState: previousCriteria is read at setup,
     * and criteriaResult is built on confirm.
     */
    private int[]  previousCriteria;
    private int[]  criteriaResult;

    private String dayWord;
    /**
     * today is a single snapshot taken at setup. detailLabels and detailCodes point to whichever
     * list onPeriodChanged selected last.
     */
    private Calendar today;
    private String[] detailLabels;
    private String[] detailCodes;


    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View contentView = inflater.inflate(2131558606, container, false);

        Bundle args = getArguments();
        // transferMode must be read before bindViews, which branches on it to choose the pickers'
        // initial day.
        transferMode = args.getInt("CashTransferMode");

        bindViews(contentView);

        today   = CCDateFormatter.getCurrentCalendar();
        dayWord = getString(2131887975);

        // Only modes 3 and 7 seed previousCriteria; every other mode starts from the field
        // defaults.
        if (transferMode == 3)
        {
            previousCriteria = args.getIntArray("previousSelectedCriteria");
        }
        else if (isFixedPeriodMode() == true)
        {
            loadFixedCriteria(args.getString("EXECUTION_PERIOD", null),
                              args.getString("EXECUTION_PERIOD_DATE", null),
                              args.getString("DATE_FIRST_EXECUTION", null),
                              args.getString("DATE_LAST_EXECUTION", null));

            applyFixedPeriodLayout();

            // In mode 7 the divider view is made invisible; it keeps its space in the layout.
            View endDateLayout = contentView.findViewById(R.id.cctransfer_future_standing_instruction_divider);
            endDateLayout.setVisibility(View.INVISIBLE);
        }

        // Must run after previousCriteria is set and before the wheels are built, so that restored
        // indexes reach setupPeriodPicker and setupDetailPicker. When criteria exist, it
        // overwrites the day-1 defaults that bindViews set in mode 3.
        restoreState();

        // Runs after dayWord is loaded, because the day-of-month and 1st/15th labels embed it.
        initDisplayValues();

        setupPeriodPicker();
        // Picks the detail list and wheel for the period value set just above, which also sets
        // periodType for updateDates and confirm.
        onPeriodChanged();

        // Restored criteria keep their saved dates. Without them, updateDates moves both dates to
        // the next day that fits the current detail, so they pass confirm's checks.
        if (previousCriteria != null)
        {
            Calendar     newStartDate = CCDateFormatter.getCurrentCalendar();
            newStartDate.set(startYear, startMonth, startDay);

            Calendar     newEndDate   = CCDateFormatter.getCurrentCalendar();
            newEndDate.set(endYear, endMonth, endDay);

            applyStartDate(newStartDate);
            applyEndDate(newEndDate);
        }
        else
        {
            updateDates();
        }

        CCTextView title = (CCTextView) contentView.findViewById(R.id.title);
        title.setText(getString(2131888595));

        RelativeLayout dismissLayout = (RelativeLayout) contentView.findViewById(R.id.cctransfer_future_standing_instruction_dismiss_container);
        dismissLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Dismissing pops the parent fragment's child back stack; without a parent
                // fragment the tap does nothing.
                if (getParentFragment() != null)
                {
                    getParentFragment().getChildFragmentManager().popBackStackImmediate();
                }
            }
        });

        endDateSwitch  = (SwitchCompat) contentView.findViewById(R.id.cctransfer_future_standing_instruction_end_date_switch);

        // The switch is the inverse of endDateEnabled, matching setEndDateEnabled: unchecked means
        // an end date is shown, and checked means there is none.
        if (endDatePresent == 1)
        {
            endDateEnabled = true;
            endDateRow.setVisibility(View.VISIBLE);

            // Only mode 7 opens the end date picker right away; in other modes it opens when its
            // row is tapped.
            if (isFixedPeriodMode() == true)
            {
                endDatePickerRow.setVisibility(View.VISIBLE);
            }

            endDateSwitch.setChecked(false);
        }
        else
        {
            endDateEnabled = false;

            endDateRow.setVisibility(View.GONE);
            endDatePickerRow.setVisibility(View.GONE);

            endDateSwitch.setChecked(true);
        }

        // The listener is attached after setChecked above, so the initial state does not pass
        // through setEndDateEnabled.
        endDateSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            public void onCheckedChanged (CompoundButton buttonView, boolean isChecked)
            {
                setEndDateEnabled(isChecked);
            }
        });

        LinearLayout confirm = (LinearLayout) contentView.findViewById(R.id.cctransfer_future_standing_instruction_ok_layout);

        confirm.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick (View v)
            {
                String newPeriod     = "";

                // Calendar.set leaves the current time of day in place; the checks below compare
                // only weekday or day-of-month fields.
                Calendar startDate = CCDateFormatter.getCurrentCalendar();
                startDate.set(startYear, startMonth, startDay);

                Calendar endDate = CCDateFormatter.getCurrentCalendar();
                endDate.set(endYear, endMonth, endDay);

                if (periodType == 1)
                {
                    // Converts the weekday index to a Calendar.DAY_OF_WEEK value; for example,
                    // detailIndex 2 gives 4, which is Calendar.WEDNESDAY.
                    int index = detailIndex + 2;

                    newPeriod = detailText.getText().toString();

                    // Despite their names, both flags are true when the date does NOT fall on the
                    // chosen weekday; if either is true, confirm stops with a toast.
                    boolean consistentStartDay = (startDate.get(Calendar.DAY_OF_WEEK) != index);
                    boolean consistentEndDay   = (endDate.get(Calendar.DAY_OF_WEEK)   != index);

                    if ((consistentStartDay) || (consistentEndDay))
                    {
                        String message = getString(2131888484);
                        // The message resource contains a "[]" placeholder, which is replaced with
                        // the shown weekday text.
                        message = message.replace("[]", detailText.getText());

                        UiAlertUtility.showToastMessage(message, false);

                        return;
                    }
                }
                else if (periodType == 2)
                {
                    // Turns the 0-based wheel index into a day number; for example, monthDayIndex
                    // 14 gives day 15.
                    int index = monthDayIndex + 1;

                    newPeriod = index + "";

                    // The last wheel entry (index 28, code "DAYLAST") requires both dates to be
                    // the last day of their own months. After that, newPeriod holds the start's
                    // actual day, for example 30 for a 30-day month.
                    if (monthDayIndex == (monthDayLabels.length - 1))
                    {
                        boolean consistentStartDay = (startDate.get(Calendar.DAY_OF_MONTH) != startDate.getActualMaximum(Calendar.DAY_OF_MONTH));
                        boolean consistentEndDay   = (endDate.get(Calendar.DAY_OF_MONTH)   != endDate.getActualMaximum(Calendar.DAY_OF_MONTH));

                        if ((consistentStartDay) || (consistentEndDay))
                        {
                            String message = getString(2131888485);
                            UiAlertUtility.showToastMessage(message, false);

                            return;
                        }

                        newPeriod = startDate.get(Calendar.DAY_OF_MONTH) + "";
                    }
                    else
                    {
                        // For a fixed day, both dates must have exactly that day of month. The
                        // toast then names it, for example "15. " followed by dayWord.
                        boolean consistentStartDay = (startDate.get(Calendar.DAY_OF_MONTH) != index);
                        boolean consistentEndDay   = (endDate.get(Calendar.DAY_OF_MONTH)   != index);

                        if ((consistentStartDay) || (consistentEndDay))
                        {
                            String message  = getString(2131888486);
                            message         = message + " " + newPeriod + ". " + dayWord;

                            UiAlertUtility.showToastMessage(message, false);

                            return;
                        }
                    }
                }
                else if (periodType == 3)
                {
                    // The 1st/15th wheel has two entries: index 0 becomes day 1 and index 1
                    // becomes day 15, and both dates must fall on that day.
                    int index = quarterIndex;

                    if (index == 1)
                    {
                        index = 15;
                    }

                    if (index == 0)
                    {
                        index = 1;
                    }

                    newPeriod = index + "";

                    boolean consistentStartDay = (startDate.get(Calendar.DAY_OF_MONTH) != index);
                    boolean consistentEndDay   = (endDate.get(Calendar.DAY_OF_MONTH)   != index);

                    if ((consistentStartDay) || (consistentEndDay))
                    {
                        String message  = getString(2131888486);
                        message         = message + " " + newPeriod + ". " + dayWord;

                        UiAlertUtility.showToastMessage(message, false);

                        return;
                    }
                }

                // The summary reads the period and date texts from the views, so it shows what the
                // user sees rather than the stored fields.
                String confirmMessage = buildPeriodSummary(periodText.getText().toString (),
                                                            newPeriod,
                                                            startDateText.getText().toString(),
                                                            endDateText.getText().toString(),
                                                            periodType,
                                                            monthDayIndex,
                                                            endDateEnabled);

                // Uses the same 11-slot order that restoreState reads, so the listener can pass
                // this array back as "previousSelectedCriteria" to reopen the fragment in the same
                // state.
                criteriaResult = new int[]{
                    periodIndex,
                    detailIndex,
                    monthDayIndex,
                    quarterIndex,
                    startDay,
                    startYear,
                    startMonth,
                    endDay,
                    endYear,
                    endMonth,
                    endDateEnabled ? 1 : 0};

                // Both codes come from the wheels' current values. The detail code indexes
                // whichever detail list is active, for example "DAY15" for day-of-month index 14
                // or "FRIDAY" for weekday index 4.
                String        period        = periodCodes[periodPicker.getValue()];
                String        periodDate    = detailCodes[detailPicker.getValue()];

                String startDateFormatted   = formatApiDate(toDayMonthYear(startDate));
                String endDateFormatted     = formatApiDate(toDayMonthYear(endDate));

                // Without an end date, the last-execution argument is null even though an end date
                // was formatted.
                String valueDateEndSeries   = endDateEnabled ? endDateFormatted : null;

                listener.onStandingInstructionSelected(period,
                                                       periodDate,
                                                       startDateFormatted,
                                                       valueDateEndSeries,
                                                       confirmMessage,
                                                       criteriaResult,
                                                       periodText.getText().toString(),
                                                       buildPeriodLabel(newPeriod),
                                                       isFixedPeriodMode());
            }
        });

        return contentView;
    }

    private void restoreState ()
    {
        // Without criteria, the field defaults (and bindViews' day-1 values in mode 3) stay in
        // place, and endDatePresent stays 0, so no end date is shown.
        if (previousCriteria != null)
        {
            // criteria selected is an integer array that contains the following values
            // selectedColumn1 - period from the wheel picker (weekly, monthly, etc ..)
            // selectedColumn2 - day/week period picker (Monday, Tuesday, ..)
            // selectedColumn3 - month day period picker (1,2,3,4 .. )
            // selectedColumn4 - month quarter day picker (1st, 15th)
            // startDatePickerDayOfMonth - day of month selected
            // startDatePickerYear - year selected
            // startDatePickerMonth - month selected
            // endDatePickerDayOfMonth, endDatePickerYear, endDatePickerMonth - end date selected
            // endDatePresent - 1 if an end date is set, else 0

            periodIndex          = previousCriteria[0];
            detailIndex          = previousCriteria[1];
            monthDayIndex        = previousCriteria[2];
            quarterIndex         = previousCriteria[3];

            startDay             = previousCriteria[4];
            startYear            = previousCriteria[5];
            startMonth           = previousCriteria[6];

            endDay               = previousCriteria[7];
            endYear              = previousCriteria[8];
            endMonth             = previousCriteria[9];

            endDatePresent       = previousCriteria[10];
        }
    }


    @Override
    public void onClick(View view)
    {
        // The tag is the picker row set for this row in bindViews; showRow opens it only if it is
        // not already showing.
        View relatedRow = (View) view.getTag();

        showRow (relatedRow);
    }


    @Override
    public void onDateChanged (DatePicker view, int year, int monthOfYear, int dayOfMonth)
    {
        // Swallows the one callback caused by a programmatic updateDate and re-arms normal
        // handling.
        if (suppressDateChange == true)
        {
            suppressDateChange = false;

            return;
        }

        if (view.equals(startDatePicker))
        {
            Calendar newStartDate;

            // With an end date, a start later than the stored end is rejected: the picker is moved
            // back to the stored start and nothing else changes. A start equal to the end is
            // allowed.
            if (endDateEnabled == true)
            {
                newStartDate = CCDateFormatter.getCurrentCalendar();
                newStartDate.set(year, monthOfYear, dayOfMonth);

                Calendar currentEndDate = CCDateFormatter.getCurrentCalendar();
                currentEndDate.set(endYear, endMonth, endDay);

                if (newStartDate.after(currentEndDate) == true)
                {
                    suppressDateChange = true;

                    view.updateDate(startYear, startMonth, startDay);

                    return;
                }
            }
            else
            {
                newStartDate = CCDateFormatter.getCurrentCalendar();
                newStartDate.set(year, monthOfYear, dayOfMonth);

                // Without an end date, the end picker follows the start picker, so the end it
                // holds is never earlier than the start.
                endDatePicker.updateDate(year, monthOfYear, dayOfMonth);
            }

            Calendar newEndDate = CCDateFormatter.getCurrentCalendar();
            newEndDate.set(year, monthOfYear, dayOfMonth);

            long     newDateInMillis = newEndDate.getTimeInMillis();
            Date     consistentEndDate = new Date(newDateInMillis);

            // Outside mode 7, a start before the current date moves the picker to the day the
            // fragment opened, and the fields keep their old values.
            if ((!isFixedPeriodMode()) && (consistentEndDate.before(CCDateFormatter.getCurrentDate()) == true))
            {
                suppressDateChange = true;

                view.updateDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));

                return;
            }

            // Both calendars hold the picked date, so after the second setText the start text
            // shows that date as dd.MM.yyyy.
            String formattedEndDate = formatGermanDate(toDayMonthYear(newEndDate));

            startDateText.setText(formattedEndDate);

            startDay   = dayOfMonth;
            startMonth = monthOfYear;
            startYear  = year;

            String formattedStartDate = formatGermanDate(toDayMonthYear(newStartDate));

            startDateText.setText(formattedStartDate);
        }
        else if (view.equals(endDatePicker))
        {
            Calendar currentStartDate = CCDateFormatter.getCurrentCalendar();
            currentStartDate.set(startYear, startMonth, startDay);

            Calendar newEndDate = CCDateFormatter.getCurrentCalendar();
            newEndDate.set(year, monthOfYear, dayOfMonth);

            // An end before the stored start moves the end picker back to the start date; an end
            // equal to the start is accepted.
            if (newEndDate.before(currentStartDate) == true)
            {
                suppressDateChange = true;

                view.updateDate(startYear, startMonth, startDay);

                return;
            }

            endDay   = dayOfMonth;
            endMonth = monthOfYear;
            endYear  = year;

            String formattedEndDate = formatGermanDate(toDayMonthYear(newEndDate));

            endDateText.setText(formattedEndDate);
        }
    }


    public void setSelectionListener (OnStandingInstructionSelectedListener listener)
    {
        this.listener = listener;
    }


    /**
     * Each tappable row is tagged with the picker row it opens, and onClick uses that tag.
     * transferMode must already be set when this runs.
     */
    private void bindViews (View view)
    {
        TableRow openPeriodRow  = (TableRow) view.findViewById(R.id.cctransfer_future_standing_instruction_period_row);
        TableRow openDetailRow  = (TableRow) view.findViewById(R.id.cctransfer_future_standing_instruction_detail_row);
        startDateRow            = (TableRow) view.findViewById(R.id.cctransfer_future_standing_instruction_start_date_row);
        endDateRow              = (TableRow) view.findViewById(R.id.cctransfer_future_standing_instruction_end_date_row);

        periodRow          = (TableRow) view.findViewById(R.id.cctransfer_future_standing_instruction_period_picker_layout);
        dayPickerRow       = (TableRow) view.findViewById(R.id.cctransfer_future_standing_instruction_detail_picker_layout);
        startDatePickerRow = (TableRow) view.findViewById(R.id.cctransfer_future_standing_instruction_start_date_picker_layout);
        endDatePickerRow   = (TableRow) view.findViewById(R.id.cctransfer_future_standing_instruction_end_date_picker_layout);

        periodPicker       = (NumberPicker) view.findViewById(R.id.cctransfer_future_standing_instruction_period_picker);
        detailPicker       = (NumberPicker) view.findViewById(R.id.cctransfer_future_standing_instruction_detail_picker);
        startDatePicker    = (DatePicker)   view.findViewById(R.id.cctransfer_future_standing_instruction_start_date_picker);
        endDatePicker      = (DatePicker)   view.findViewById(R.id.cctransfer_future_standing_instruction_end_date_picker);

        if (transferMode == 3)
        {
            // Mode 3 puts both pickers on day 1 of the month and year that nextDateOfDay(1)
            // returns, and sets the day-of-month selection to its first entry to match.
            Calendar newStartDate = nextDateOfDay(1);

            startDatePicker.init(newStartDate.get(Calendar.YEAR), newStartDate.get(Calendar.MONTH), 1, this);
            endDatePicker.init(newStartDate.get(Calendar.YEAR), newStartDate.get(Calendar.MONTH), 1, this);

            monthDayIndex = 0;
            startDay      = 1;

            View divider = view.findViewById (R.id.cctransfer_future_standing_instruction_divider);
            divider.setVisibility(View.INVISIBLE);
        }
        else
        {
            // Other modes put both pickers on day 15, matching the default monthDayIndex of 14.
            Calendar newStartDate = nextDateOfDay(15);

            startDatePicker.init(newStartDate.get(Calendar.YEAR), newStartDate.get(Calendar.MONTH), 15, this);
            endDatePicker.init(newStartDate.get(Calendar.YEAR), newStartDate.get(Calendar.MONTH), 15, this);
        }

        periodText      = (CCTextView) view.findViewById(R.id.cctransfer_future_standing_instruction_period_text);
        detailText      = (CCTextView) view.findViewById(R.id.cctransfer_future_standing_instruction_detail_text);
        startDateLabel  = (CCTextView) view.findViewById(R.id.cctransfer_future_standing_instruction_start_date_label);
        startDateText   = (CCTextView) view.findViewById(R.id.cctransfer_future_standing_instruction_start_date_text);
        endDateText     = (CCTextView) view.findViewById(R.id.cctransfer_future_standing_instruction_end_date_text);

        openPeriodRow.setTag(periodRow);
        openDetailRow.setTag(dayPickerRow);
        startDateRow.setTag(startDatePickerRow);
        endDateRow.setTag(endDatePickerRow);

        openPeriodRow.setOnClickListener(this);
        openDetailRow.setOnClickListener(this);

        startDateRow.setOnClickListener(this);
        endDateRow.setOnClickListener(this);
    }


    /**
     * The order does not matter among these three, but all must run after dayWord is set and
     * before onPeriodChanged reads the lists.
     */
    private void initDisplayValues ()
    {
        loadWeekdayLabels();
        initDayOptions();
        initMonthlyOptions();
    }


    private void updateDates ()
    {
        // With no matching periodType, newStartDate stays null. periodType is always set
        // beforehand by onPeriodChanged.
        Calendar     newStartDate = null;

        if (periodType == 1)
        {
            newStartDate = nextWeekdayDate(detailIndex);
        }

        if (periodType == 2)
        {
            if (monthDayIndex == (monthDayLabels.length - 1))
            {
                newStartDate = getLastDayOfMonth();
            }
            else
            {
                newStartDate = nextDateOfDay(monthDayIndex + 1);
            }
        }

        if (periodType == 3)
        {
            int day = 0;

            // Maps the 1st/15th index to its day: 0 gives 1 and 1 gives 15.
            switch (quarterIndex)
            {
                case 0:
                    day = 1;
                    break;

                case 1:
                    day = 15;
                    break;

                default:
                    break;
            }

            newStartDate = nextDateOfDay(day);
        }

        // The end date is set to the same day as the start, so a newly chosen detail always leaves
        // a valid, equal start and end.
        applyStartDate(newStartDate);
        applyEndDate(newStartDate);
    }


    private void showRow (View view)
    {
        // Opens at most one picker row at a time. Tapping a row whose picker is already showing
        // leaves it open.
        if (view.isShown() == false)
        {
            hideRows();

            view.setVisibility(View.VISIBLE);
        }
    }


    private void loadWeekdayLabels ()
    {
        weekdayLabels = this.getResources().getStringArray(2130903057);
    }


    private void initDayOptions ()
    {
        // Builds 29 entries: index i holds day i + 1 for days 1–28, with codes "DAY01" to "DAY28"
        // and labels like "7. " plus dayWord. Index 28 is the last-day entry.
        monthDayLabels  = new String[29];
        monthDayCodes   = new String[29];

        for (int i=1; i<=29; i++)
        {
            if (i == 29)
            {
                monthDayCodes[i-1]  = "DAYLAST";
                monthDayLabels[i-1] = this.getResources().getString(2131887608);
            }
            else
            {
                if (i <= 9)
                {
                    // Days below 10 are zero-padded, so day 7 gets the code "DAY07", which
                    // parseCriteria turns back into index 6.
                    monthDayCodes[i - 1] = "DAY0" + i;
                }
                else
                {
                    monthDayCodes[i-1] = "DAY" + i;
                }

                monthDayLabels[i-1] = i + ". " + dayWord;
            }
        }
    }


    private void initMonthlyOptions ()
    {
        // Index 0 pairs with "DAY01" and index 1 with "DAY15", the same mapping parseCriteria uses
        // for the 1st/15th period types.
        monthlyDayLabels    = new String[]{"1. " + dayWord, "15. " + dayWord};
        monthlyDayCodes     = new String[]{"DAY01", "DAY15"};
    }


    /**
     * Matches case-insensitively; for example, "friday" returns 4. Returns -1 for null or for any
     * value outside Monday to Friday.
     */
    private static int indexOfWeekday (String value)
    {
        if (value == null)
        {
            return -1;
        }

        for (int i=0; i<weekdayCodes.length; i++)
        {
            if (weekdayCodes[i].equalsIgnoreCase(value) == true)
            {
                return i;
            }
        }

        return -1;
    }


    /**
     * Matches case-insensitively; for example, "monthly" returns 2. Returns -1 for null or for an
     * unknown code.
     */
    private static int indexOfPeriod (String value)
    {
        if (value == null)
        {
            return -1;
        }

        for (int i=0; i<periodCodes.length; i++)
        {
            if (periodCodes[i].equalsIgnoreCase(value) == true)
            {
                return i;
            }
        }

        return -1;
    }


    /**
     * Expects the padded parts from toDayMonthYear and joins them as dd.MM.yyyy.
     */
    private static String formatGermanDate (String[] dayMonthYearParts)
    {
        return dayMonthYearParts[0] + "." + dayMonthYearParts[1] + "." + dayMonthYearParts[2];
    }


    /**
     * Takes the padded strings back to ints and converts the month to Calendar's 0-based form. The
     * flag is set around updateDate so the callback does not treat this as a user change, and it
     * is cleared afterwards so it never stays armed.
     */
    private void applyStartDate (Calendar calendar)
    {
        String[] dayMonthYearParts = toDayMonthYear(calendar);
        String formattedStartDate = formatGermanDate(dayMonthYearParts);

        startDateText.setText(formattedStartDate);
        startDay   = Integer.parseInt(dayMonthYearParts[0]);
        startMonth = Integer.parseInt(dayMonthYearParts[1]) - 1;
        startYear  = Integer.parseInt(dayMonthYearParts[2]);

        suppressDateChange = true;

        startDatePicker.updateDate(startYear, startMonth, startDay);

        suppressDateChange = false;
    }


    /**
     * Mirrors applyStartDate for the end date's text, fields and picker.
     */
    private void applyEndDate (Calendar calendar)
    {
        String[] dayMonthYearParts = toDayMonthYear(calendar);
        String formattedStartDate = formatGermanDate(dayMonthYearParts);

        endDateText.setText(formattedStartDate);
        endDay   = Integer.parseInt(dayMonthYearParts[0]);
        endMonth = Integer.parseInt(dayMonthYearParts[1]) - 1;
        endYear  = Integer.parseInt(dayMonthYearParts[2]);

        suppressDateChange = true;

        endDatePicker.updateDate(endYear, endMonth, endDay);

        suppressDateChange = false;
    }


    /**
     * Returns {day, month, year} with day and month zero-padded and the month made 1-based; for
     * example, day 7 and MONTH 0 give {"07", "01", year}.
     */
    private static String[] toDayMonthYear (Calendar calendar)
    {
        int day   = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH) + 1;
        int year  = calendar.get(Calendar.YEAR);

        String formattedDay   = (day < 10) ? ("0" + day) : ("" + day);
        String formattedMonth = (month < 10) ? ("0" + month) : ("" + month);

        return new String[]{"" + formattedDay, formattedMonth, "" + year};
    }


    /**
     * Returns the weekday text for weekday types and the last-day text for day-of-month index 28.
     * Otherwise it returns the number followed by ". " and dayWord, for example "15. " plus
     * dayWord.
     */
    private String buildPeriodLabel (String dayValue)
    {
        StringBuilder      labelBuilder       = new StringBuilder();

        String             lastMonthDayText   = getString(2131887608);

        if (periodType == 1)
        {
            labelBuilder.append(dayValue);
        }
        else if ((periodType == 2) && (monthDayIndex == (monthDayLabels.length - 1)))
        {
            labelBuilder.append(lastMonthDayText);
        }
        else
        {
            labelBuilder.append(dayValue);
            labelBuilder.append(". ");
            labelBuilder.append(dayWord);
        }

        return labelBuilder.toString();
    }


    /**
     * Joins the padded parts in reverse order as yyyy-MM-dd.
     */
    private String formatApiDate (String[] dayMonthYearParts)
    {
        return dayMonthYearParts[2] + "-" + dayMonthYearParts[1] + "-" + dayMonthYearParts[0];
    }


    private void setupPeriodPicker ()
    {
        // The labels come from a string array resource; its length sets the wheel's range, and
        // periodIndex must lie within it.
        final String[] periodLabels = this.getResources().getStringArray(2130903059);

        periodPicker.setMinValue(0);
        periodPicker.setMaxValue(periodLabels.length - 1);

        periodText.setText(periodLabels[periodIndex]);

        periodPicker.setDisplayedValues(periodLabels);
        periodPicker.setValue(periodIndex);

        periodPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
        {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {
                // Changing the period resets the 1st/15th choice to the 1st, swaps the detail
                // list, and recomputes both dates. Any dates the user picked are replaced.
                periodText.setText(periodLabels[newVal]);

                periodIndex = newVal;
                quarterIndex = 0;

                onPeriodChanged();
                updateDates();
            }
        });
    }


    private void setupDetailPicker (int defaultValue)
    {
        // Clearing the displayed values first lets the range change between lists of different
        // lengths (5, 29 or 2) without the picker indexing the old array against the new range.
        detailPicker.setDisplayedValues(null);
        detailPicker.setMinValue(0);
        detailPicker.setMaxValue(detailLabels.length - 1);
        detailPicker.setDisplayedValues(detailLabels);
        // defaultValue must lie within the new list's range, which is why onPeriodChanged resets
        // an out-of-range weekday index.
        detailPicker.setValue(defaultValue);

        detailText.setText(detailLabels[defaultValue]);

        detailPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener()
        {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal)
            {
                // Only the index for the active periodType is updated, so each type keeps its own
                // stored choice across period changes.
                if (periodType == 1)
                {
                    detailIndex = newVal;
                }

                if (periodType == 2)
                {
                    monthDayIndex = newVal;
                }

                if (periodType == 3)
                {
                    quarterIndex = newVal;
                }

                detailText.setText(detailLabels[newVal]);

                updateDates();
            }
        });

        detailPicker.requestLayout();
    }


    /**
     * Returns today when it already is that weekday, otherwise the next such day. For example,
     * from Wednesday (4), Monday (2) is 7 − 2 = 5 days ahead and Friday (6) is 2 days ahead.
     */
    private Calendar nextWeekdayDate (int weekdayIndex)
    {
        int      intendedWeekday = weekdayIndex + 2;
        Calendar newStartDate    = CCDateFormatter.getCurrentCalendar();
        int      currentDay      = newStartDate.get(Calendar.DAY_OF_WEEK);

        if (intendedWeekday == currentDay)
        {
        }
        else if (intendedWeekday < currentDay)
        {
            int daysLeft = currentDay - intendedWeekday;
            newStartDate.add(Calendar.DATE, 7 - daysLeft);
        }
        else if (intendedWeekday > currentDay)
        {
            newStartDate.add(Calendar.DATE, intendedWeekday - currentDay);
        }

        return newStartDate;
    }


    /**
     * Sets the day in the current month and moves one month ahead if that date is earlier than
     * today; for example, day 15 on the 20th gives the 15th of the next month.
     */
    private Calendar nextDateOfDay (int day)
    {
        Calendar newStartDate = CCDateFormatter.getCurrentCalendar();
        newStartDate.set(Calendar.DAY_OF_MONTH, day);

        if (newStartDate.before(today))
        {
            newStartDate.add(Calendar.MONTH, 1);
        }

        return newStartDate;
    }


    /**
     * Takes the day count of today's month and applies it to a fresh calendar's year and month;
     * for example, in a 30-day month it returns day 30 of the current month.
     */
    private Calendar getLastDayOfMonth ()
    {
        Calendar c      = Calendar.getInstance();

        int maxDay      = today.getActualMaximum(Calendar.DAY_OF_MONTH);
        int year        = c.get(Calendar.YEAR);
        int month       = c.get(Calendar.MONTH);

        c.set(year, month, maxDay);

        return c;
    }


    /**
     * Builds the same 11-slot layout as restoreState. executionPeriodDate must not be null, since
     * startsWith is called on it. An unknown period falls back to index 2.
     */
    private static int[] parseCriteria(String executionPeriod, String executionPeriodDate, String firstExecutionDate, String lastExecutionDate)
    {
        int[] criteria = new int[11];

        criteria[0] = indexOfPeriod(executionPeriod);
        if (criteria[0] == -1)
        {
            criteria[0] = 2;
        }

        boolean isDailyType = executionPeriodDate.startsWith("DAY");

        // Index 14 (day 15) is the fallback for an unknown weekday and for a "DAY" code that fails
        // to parse; the parse failure is logged.
        int     detailIndex = 14;

        if (isDailyType == false)
        {
            detailIndex = indexOfWeekday(executionPeriodDate);
            if (detailIndex == -1)
            {
                detailIndex = 14;
            }
        }
        else
        {
            if (executionPeriodDate.equalsIgnoreCase("DAYLAST"))
            {
                detailIndex = 28;
            }
            else
            {
                try
                {
                    String asString = executionPeriodDate.replace("DAY", "");
                    // Strips "DAY" and makes the number 0-based, so "DAY07" becomes 6.
                    detailIndex = Integer.parseInt(asString);
                    detailIndex = detailIndex - 1;
                }
                catch (Exception e)
                {
                    CCLogger.warnWithClass(null, CCCashTransferFutureStandingInstructionFragment.class.getSimpleName(), "Exception in setDefault() method", e);
                }
            }
        }

        int typeIndex = criteria[0];

        // The 1st/15th period types accept only "DAY01" (index 0) or "DAY15" (index 1). Any other
        // code is logged and the whole parse returns null, which every caller passes on as null.
        if ((typeIndex == 3) || (typeIndex == 6))
        {
            detailIndex = -1;

            if (executionPeriodDate.equalsIgnoreCase("DAY01"))
            {
                detailIndex = 0;
            }
            else if (executionPeriodDate.equalsIgnoreCase("DAY15"))
            {
                detailIndex = 1;
            }

            if (detailIndex == -1)
            {
                CCLogger.errorWithClass(null, logTag, "Exception in loadDefault() method", new Exception(String.format("Undefined executionPeriodDate %s for executionPeriod %s", executionPeriodDate, executionPeriod)));

                return null;
            }
        }

        // The same index fills the weekday, day-of-month and 1st/15th slots; onPeriodChanged
        // resets the weekday slot when it is out of range for five weekdays.
        criteria[1] = detailIndex;
        criteria[2] = detailIndex;
        criteria[3] = detailIndex;

        Calendar firstDateCalendar = CCDateFormatter.parseCalendar(firstExecutionDate, "yyyy-MM-dd");

        // Dates that fail to parse leave their slots at 0. Slot 10 is 1 only when the last date
        // parsed.
        if (firstDateCalendar != null)
        {
            criteria[4] = firstDateCalendar.get(Calendar.DAY_OF_MONTH);
            criteria[5] = firstDateCalendar.get(Calendar.YEAR);
            criteria[6] = firstDateCalendar.get(Calendar.MONTH);
        }

        Calendar lastDateCalendar = CCDateFormatter.parseCalendar(lastExecutionDate, "yyyy-MM-dd");

        if (lastDateCalendar != null)
        {
            criteria[7] = lastDateCalendar.get(Calendar.DAY_OF_MONTH);
            criteria[8] = lastDateCalendar.get(Calendar.YEAR);
            criteria[9] = lastDateCalendar.get(Calendar.MONTH);
        }

        criteria[10] = (lastDateCalendar != null) ? 1 : 0;

        return criteria;
    }


    private void onPeriodChanged()
    {
        // Reads the wheel's current value, which setupPeriodPicker and its change listener keep
        // equal to periodIndex.
        switch (periodPicker.getValue())
        {
            case 0:
            case 1:
                periodType  = 1;

                detailLabels = weekdayLabels;
                detailCodes  = weekdayCodes;

                // Criteria restored from a month-day order carry its day index in this slot too.
                if (detailIndex >= weekdayLabels.length)
                {
                    detailIndex = 0;
                }

                setupDetailPicker(detailIndex);

                break;

            case 2:
            case 4:
            case 5:
                periodType  = 2;

                detailLabels = monthDayLabels;
                detailCodes  = monthDayCodes;

                // Each picker reopens at the stored index for its period type.
                setupDetailPicker(monthDayIndex);

                break;

            case 3:
            case 6:
                periodType  = 3;

                detailLabels = monthlyDayLabels;
                detailCodes  = monthlyDayCodes;

                // quarterIndex is always 0 or 1 here, within the two-entry 1st/15th list.
                setupDetailPicker(quarterIndex);

                break;

            default:
                break;
        }
    }


    private boolean isFixedPeriodMode ()
    {
        // Mode 7 is the only mode for which this returns true.
        return transferMode == 7;
    }


    private void loadFixedCriteria(String executionPeriod, String executionPeriodDate, String firstExecutionDate, String lastExecutionDate)
    {
        // Criteria are parsed only when at least one date is non-empty; otherwise the fragment
        // opens with its defaults. previousCriteria can still end up null if parseCriteria rejects
        // the detail code.
        previousCriteria = null;

        if ((StringUtils.isEmpty(firstExecutionDate) == false) || (StringUtils.isEmpty(lastExecutionDate) == false))
        {
            previousCriteria = parseCriteria(executionPeriod, executionPeriodDate, firstExecutionDate, lastExecutionDate);
        }
    }


    private void hideRows ()
    {
        // Clears any running animation on each picker row before hiding all four.
        periodRow.clearAnimation();
        dayPickerRow.clearAnimation();
        startDatePickerRow.clearAnimation();
        endDatePickerRow.clearAnimation();

        periodRow.setVisibility(View.GONE);
        dayPickerRow.setVisibility(View.GONE);
        startDatePickerRow.setVisibility(View.GONE);
        endDatePickerRow.setVisibility(View.GONE);
    }


    private void applyFixedPeriodLayout ()
    {
        // Mode 7 opens the period wheel right away and disables the start date row, so the start
        // picker cannot be opened. The start texts are recoloured with a colour resource.
        showRow(periodRow);

        startDateRow.setEnabled(false);

        startDateText.setTextColor(ContextCompat.getColor(ApplicationContextHolder.getContext(), 2131099988));
        startDateLabel.setTextColor(ContextCompat.getColor(ApplicationContextHolder.getContext(), 2131099988));
    }


    private void setEndDateEnabled (boolean enabled)
    {
        // The argument is the switch state, so true removes the end date. The stored end fields
        // are kept, and turning the end date back on shows the last value.
        if (enabled == true)
        {
            endDateRow.clearAnimation();

            endDateRow.setVisibility(View.GONE);

            endDateEnabled = false;

            hideRows();
        }
        else
        {
            endDateEnabled = true;

            hideRows();

            showRow(endDateRow);
            showRow(endDatePickerRow);
        }
    }


    static String buildFullDescription(String executionPeriod, String executionPeriodDate, String firstExecutionDate, String lastExecutionDate)
    {
        // Returns null whenever parseCriteria rejects the input, for example an unknown detail
        // code for the 1st/15th types.
        int[] criteria = parseCriteria(executionPeriod, executionPeriodDate, firstExecutionDate, lastExecutionDate);

        if (criteria == null)
        {
            return null;
        }

        int                periodType         = 0;

        boolean            isWeekType         = false;
        boolean            isMonthType        = false;
        boolean            isQuarterType      = false;

        // Uses the same period-to-type grouping as onPeriodChanged. An unknown period has already
        // become index 2 in parseCriteria, so it is treated as day-of-month.
        switch (criteria[0])
        {
            case 0:
            case 1:
                isWeekType     = true;
                break;

            case 2:
            case 4:
            case 5:
                isMonthType    = true;
                break;

            case 3:
            case 6:
                isQuarterType  = true;
                break;

            default:
                break;
        }

        if (isWeekType == true)
        {
            periodType = 1;
        }
        else if (isMonthType == true)
        {
            periodType = 2;
        }
        else if (isQuarterType == true)
        {
            periodType = 3;
        }

        Calendar     startDate            = CCDateFormatter.getCurrentCalendar();
        startDate.set(criteria[5],
                      criteria[6],
                      criteria[4]);

        Calendar     endDate              = CCDateFormatter.getCurrentCalendar();
        endDate.set(criteria[8],
                    criteria[9],
                    criteria[7]);

        Context      context        = ApplicationContextHolder.getContext();
        String       detailSelect   = "";
        String[]     detailLabels   = context.getResources().getStringArray(2130903057);

        if (periodType == 1)
        {
            detailSelect = detailLabels[criteria[1]];
        }
        else if (periodType == 2)
        {
            detailSelect = (criteria[2] + 1) + "";

            // For the last-day entry the detail becomes the start's day number, but
            // buildPeriodSummary shows the last-day text instead, because slot 2 is 28.
            if (criteria[2] == 28)
            {
                detailSelect = startDate.get(Calendar.DAY_OF_MONTH) + "";
            }
        }
        else if (periodType == 3)
        {
            int quarterSelect = criteria[3];

            if (quarterSelect == 1)
            {
                quarterSelect = 15;
            }
            if (quarterSelect == 0)
            {
                quarterSelect = 1;
            }

            detailSelect = quarterSelect + "";
        }

        String[]      periodLabels   = context.getResources().getStringArray(2130903059);
        String        periodSelected = periodLabels[criteria[0]];

        String        startDateText  = formatGermanDate(toDayMonthYear(startDate));
        // The end date text is produced only when slot 10 marks an end date; otherwise null is
        // passed, and buildPeriodSummary does not use it.
        String        endDateText    = (criteria[10] == 1) ? formatGermanDate(toDayMonthYear(endDate)) : null;

        return buildPeriodSummary(periodSelected, detailSelect, startDateText, endDateText, periodType, criteria[2], (criteria[10] == 1));
    }


    /**
     * The sentence is built as: period, dateWord, detail, firstWord, start date, then endWord with
     * the end date, or untilWord when there is no end date. The keywords are lower-cased with
     * German rules. monthDayIndex 28 replaces the detail with the last-day text for the month-day
     * type.
     */
    private static String buildPeriodSummary(String period, String detail, String startDateGermanText, String endDateGermanText, int periodType, int monthDayIndex, boolean hasEndDate)
    {
        Context      context      = ApplicationContextHolder.getContext();

        // Lower-casing with Locale.GERMAN gives the same result whatever the device locale.
        String       firstWord    = context.getString(2131886525).toLowerCase(Locale.GERMAN);
        String       endWord      = context.getString(2131886529).toLowerCase(Locale.GERMAN);
        String       dateWord     = context.getString(2131886522).toLowerCase(Locale.GERMAN);
        String       untilWord    = context.getString(2131888178).toLowerCase(Locale.GERMAN);

        String       lastMonthDayText   = context.getString(2131887608);
        String       dayWord            = context.getString(2131887975);

        StringBuilder      descriptionBuilder = new StringBuilder();

        descriptionBuilder.append(period);
        descriptionBuilder.append(", ");
        descriptionBuilder.append(dateWord);
        descriptionBuilder.append(" ");

        if (periodType == 1)
        {
            descriptionBuilder.append(detail);
        }
        else if ((periodType == 2) && (monthDayIndex == 28))
        {
            descriptionBuilder.append(lastMonthDayText);
        }
        else
        {
            descriptionBuilder.append(detail);
            descriptionBuilder.append(". ");
            descriptionBuilder.append(dayWord);
        }

        // A space always follows the start date; it comes before either the end keyword with the
        // end date or the open-ended keyword.
        descriptionBuilder.append(" ");
        descriptionBuilder.append(firstWord);
        descriptionBuilder.append(" ");
        descriptionBuilder.append(startDateGermanText);
        descriptionBuilder.append(" ");

        if (hasEndDate == true)
        {
            descriptionBuilder.append(endWord);
            descriptionBuilder.append(" ");
            descriptionBuilder.append(endDateGermanText);
        }
        else
        {
            descriptionBuilder.append(untilWord);
        }

        return descriptionBuilder.toString();
    }


    static String buildShortDescription(String executionPeriod, String executionPeriodDate, String firstExecutionDate, String lastExecutionDate)
    {
        // Returns only the detail part of the full description, or null when parseCriteria rejects
        // the input.
        int[] criteria = parseCriteria(executionPeriod, executionPeriodDate, firstExecutionDate, lastExecutionDate);

        if (criteria == null)
        {
            return null;
        }

        int                periodType         = 0;

        boolean            isWeekType         = false;
        boolean            isMonthType        = false;
        boolean            isQuarterType      = false;

        switch (criteria[0])
        {
            case 0:
            case 1:
                isWeekType     = true;
                break;

            case 2:
            case 4:
            case 5:
                isMonthType    = true;
                break;

            case 3:
            case 6:
                isQuarterType  = true;
                break;

            default:
                break;
        }

        if (isWeekType == true)
        {
            periodType = 1;
        }
        else if (isMonthType == true)
        {
            periodType = 2;
        }
        else if (isQuarterType == true)
        {
            periodType = 3;
        }

        Context      context            = ApplicationContextHolder.getContext();

        String             lastMonthDayText   = context.getString(2131887608);
        String             dayWord            = context.getString(2131887975);

        Calendar     startDate          = CCDateFormatter.getCurrentCalendar();
        startDate.set(criteria[5],
                criteria[6],
                criteria[4]);

        Calendar     endDate            = CCDateFormatter.getCurrentCalendar();
        endDate.set(criteria[8],
                    criteria[9],
                    criteria[7]);

        String       detailSelect   = "";
        String[]     weekdayLabels   = context.getResources().getStringArray(2130903057);

        if (periodType == 1)
        {
            detailSelect = weekdayLabels[criteria[1]];
        }
        else if (periodType == 2)
        {
            detailSelect = (criteria[2] + 1) + "";

            if (criteria[2] == 28)
            {
                detailSelect = startDate.get(Calendar.DAY_OF_MONTH) + "";
            }
        }
        else if (periodType == 3)
        {
            int quarterSelect = criteria[3];

            if (quarterSelect == 1)
            {
                quarterSelect = 15;
            }
            if (quarterSelect == 0)
            {
                quarterSelect = 1;
            }

            detailSelect = quarterSelect + "";
        }

        StringBuilder      dateBuilder = new StringBuilder();

        // Slot 2 is 28 only for the day-of-month last-day entry, because the 1st/15th types store
        // 0 or 1 there. The result is the last-day text, a weekday label, or text such as "15. "
        // plus dayWord.
        if (periodType == 1)
        {
            dateBuilder.append(detailSelect);
        }
        else if (criteria[2] == 28)
        {
            dateBuilder.append(lastMonthDayText);
        }
        else
        {
            dateBuilder.append(detailSelect);
            dateBuilder.append(". ");
            dateBuilder.append(dayWord);
        }

        return dateBuilder.toString();
    }


    static String getPeriodName (String executionPeriod, String executionPeriodDate, String firstExecutionDate, String lastExecutionDate)
    {
        // Returns the period label at slot 0, or null when parsing fails; an unknown period code
        // yields the label at index 2.
        int[] criteria = parseCriteria(executionPeriod, executionPeriodDate, firstExecutionDate, lastExecutionDate);

        if (criteria == null)
        {
            return null;
        }

        Calendar     startDate      = CCDateFormatter.getCurrentCalendar();
        startDate.set(criteria[5],
                criteria[6],
                criteria[4]);

        Calendar     endDate        = CCDateFormatter.getCurrentCalendar();
        endDate.set(criteria[8],
                    criteria[9],
                    criteria[7]);

        String[]     periodLabels   = ApplicationContextHolder.getContext().getResources().getStringArray(2130903059);
        String       periodSelected = periodLabels[criteria[0]];

        return periodSelected;
    }
}
