/*
 * Lets the user pick an execution date that lies at least one day in the future and reports it to
 * a listener. createContentView starts the date picker at tomorrow in GMT and registers this
 * fragment as its change listener. onDateChanged then snaps the picker back to that minimum
 * whenever an earlier day is chosen. On close, computeDateStrings turns the picker's values into
 * an ISO string and a display label, which go to the listener set through setListener.
 */
package de.melretix.banking.view;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import de.melretix.R;

import de.melretix.core.formatter.CCDateFormatter;
import de.melretix.coreui.CCBaseFragment;
import de.melretix.coreui.widgets.CCTextView;

import java.util.Calendar;
import java.util.Date;

/**
 * The fragment to pick a date in the future
 */
public class CCCashTransferFutureDateFragment extends CCBaseFragment implements DatePicker.OnDateChangedListener {
    /**
     * Both strings are only valid after computeDateStrings has run, which happens right before
     * they are passed to the listener.
     */
    private String isoDate;
    private String dateLabel;

    /**
     * Tomorrow in GMT, computed when the view is created. It is the lower bound for every
     * selection.
     */
    private Calendar minDate;
    private DatePicker datePicker;
    private OnFutureDateSelectedListener listener;

    public static CCCashTransferFutureDateFragment newInstance(Bundle args) {
        CCCashTransferFutureDateFragment futureDateFragment = new CCCashTransferFutureDateFragment();
        futureDateFragment.setArguments(args);
        return futureDateFragment;
    }

    /**
     * The picker's month is zero-based, hence the +1. Day and month are padded to two digits, so
     * day 7 in picker month 0 becomes "07" and "01", giving an ISO tail of "-01-07" and a label
     * part of "07.01.".
     */
    private void computeDateStrings() {
        int selectedDay = datePicker.getDayOfMonth();
        int selectedMonth = datePicker.getMonth() + 1;
        int selectedYear = datePicker.getYear();

        String dayStr = selectedDay < 10 ? "0" + selectedDay : selectedDay + "";
        String monthStr = selectedMonth < 10 ? "0" + selectedMonth : selectedMonth + "";
        isoDate = selectedYear + "-" + monthStr + "-" + dayStr;
        dateLabel = getString(R.string.cash_transfer_executed_on) + " " + dayStr + "." + monthStr + "." + selectedYear + " (1x)";
    }

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cash_transfer_future_date_selection, container, false);
        BaseBundle args = getArguments();
        CCTextView naviTitle = ((CCTextView) view.findViewById(R.id.title));
        naviTitle.setText(getString(R.string.future_date_selection_title));
        // In mode 2 the header is made INVISIBLE rather than GONE, so it still takes up its layout
        // space.
        if (args.getInt("CashTransferMode") == 2) {
            view.findViewById(R.id.future_date_header_txt).setVisibility(View.INVISIBLE);
        }
        minDate = CCDateFormatter.INSTANCE.getGmtCalendar();
        minDate.add(Calendar.DAY_OF_MONTH, 1);
        datePicker = (DatePicker) view.findViewById(R.id.date_picker_widget);
        datePicker.init(minDate.get(Calendar.YEAR), minDate.get(Calendar.MONTH), minDate.get(Calendar.DAY_OF_MONTH), this);

        ((RelativeLayout) view.findViewById(R.id.back_btn_rl)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegate to pop the detail view
                getParentFragment().getChildFragmentManager().popBackStackImmediate();
            }
        });

        ((LinearLayout) view.findViewById(R.id.close_btn_ll)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setListener must have been called before the close button is tapped, because the
                // listener is used directly here.
                computeDateStrings();
                // pass the selected date to the listener
                listener.onFutureDateSelected(isoDate, dateLabel);
            }
        });
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        Calendar cal = CCDateFormatter.INSTANCE.getGmtCalendar();
        // Only year, month and day are replaced, so the other calendar fields keep the values
        // getGmtCalendar returned.
        cal.set(year, monthOfYear, dayOfMonth);
        long selectedDate = cal.getTimeInMillis();
        // resets the picker to the minimum date if an earlier date was chosen
        Date selected = new Date(selectedDate);
        if (selected.before(minDate.getTime())) {
            view.updateDate(minDate.get(Calendar.YEAR), minDate.get(Calendar.MONTH), minDate.get(Calendar.DAY_OF_MONTH));
        }
    }

    public void setListener(OnFutureDateSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnFutureDateSelectedListener {
        public void onFutureDateSelected(String isoDate, String localFormat);
    }
}
