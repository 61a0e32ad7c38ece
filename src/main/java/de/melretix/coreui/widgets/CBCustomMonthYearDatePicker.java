/*
 * Wraps two NumberPickers, one for month and one for year, into a single month/year picker. The
 * month picker's positions index the localized names from a string array, and the year picker
 * spans 1900 to 2100. Each change on either picker is reported to one registered listener as a
 * (month index, year) pair. Rolling the month past either end also moves the year.
 */
package de.melretix.coreui.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import de.melretix.coreui.R;

/**
 * Custom month year date picker.
 */
@SuppressWarnings({"unused"})
public class CBCustomMonthYearDatePicker extends LinearLayout {

    // The month passed to onMonthYearChanged is the picker index, starting at 0, not a calendar month
    // number.
    public interface onValueChangeListener {

        /**
         * @param view  view
         * @param month month
         * @param year  year
         */
        void onMonthYearChanged(final CBCustomMonthYearDatePicker view, int month, int year);
    }

    private NumberPicker monthPicker;
    private NumberPicker yearPicker;
    private CBCustomMonthYearDatePicker.onValueChangeListener listener;

    /**
     * @param context context
     * @param attrs   attrs
     */
    public CBCustomMonthYearDatePicker(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    // Inflates the picker layout into this view, which is why initialization has to run before
    // setDate or setPickerValues touch the pickers.
    private void initialize(final Context context) {
        setLayoutParams(new LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        setOrientation(LinearLayout.HORIZONTAL);
        setWeightSum(1f);

        final LayoutInflater inflater = LayoutInflater.from(context);
        final View v = inflater.inflate(R.layout.cb_custom_month_year_date_picker, this, true);
        monthPicker = v.findViewById(R.id.i0);
        yearPicker = v.findViewById(R.id.O0);

        final String[] strMonths = getResources().getStringArray(R.array.a);

        // Month values run from 0 to the array length minus one, so with twelve names the range is
        // 0 to 11 and each value doubles as an array index.
        monthPicker.setMinValue(0);
        monthPicker.setMaxValue(strMonths.length - 1);
        monthPicker.setDisplayedValues(strMonths);

        monthPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(final NumberPicker picker, int oldVal, int newVal) {
                // With no listener set, this returns before the wrap handling, so rolling the
                // month does not move the year.
                if (listener == null) {
                    return;
                }
                // wrapping around the months changes the year
                if (oldVal == 0 && newVal == 11) {
                    yearPicker.setValue(yearPicker.getValue() - 1);
                } else if (oldVal == 11
                        && newVal == 0) {
                    yearPicker.setValue(yearPicker.getValue() + 1);
                }

                listener.onMonthYearChanged(CBCustomMonthYearDatePicker.this, newVal,
                        yearPicker.getValue());
            }
        });

        yearPicker.setMinValue(1900);
        yearPicker.setMaxValue(2100);

        yearPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(final NumberPicker picker, int oldVal, int newVal) {
                if (listener == null) {
                    return;
                }
                listener.onMonthYearChanged(CBCustomMonthYearDatePicker.this, monthPicker.getValue(),
                        newVal);
            }
        });
    }

    /**
     * @param month    month
     * @param year     year
     * @param listener listener
     */
    public void setDate(int month, int year, final onValueChangeListener listener) {

        // The listener is stored before the values are set. Note that setPickerValues takes the
        // year first and the month second.
        this.listener = listener;

        setPickerValues(year, month);

    }

    /**
     * @param year  year
     * @param month month
     */
    public void setPickerValues(int year, int month) {
        monthPicker.setValue(month);
        yearPicker.setValue(year);
    }
}
