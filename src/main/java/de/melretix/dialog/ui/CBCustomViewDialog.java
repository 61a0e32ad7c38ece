/*
 * Shows a fixed-width dialog. For the "datePicker" type, a month/year picker inflated from a view
 * stub fills its body, and the chosen values are reported when the body is tapped. onCreateView
 * reads the type, inflates the picker and seeds a result bundle with the starting month and year.
 * onMonthYearChanged keeps that bundle current as the user scrolls. onStart sizes the window and
 * fetches the callback fragment that the click handler later uses to find the receiver. Arguments
 * must be filled through getArguments(), because replacing the bundle fails.
 */
package de.melretix.dialog.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import de.melretix.R;
import de.melretix.core.formatter.CCDateFormatter;
import de.melretix.core.utilities.CCUtils;
import de.melretix.coreui.CCBaseDialogFragment;
import de.melretix.coreui.utils.CoreUiUtilityKt;
import de.melretix.coreui.widgets.CBCustomMonthYearDatePicker;
import de.melretix.utils.UiUtility;

import java.util.Calendar;

/**
 * Dialog that shows a custom view inflated into a view stub. For the "datePicker" type this is a
 * month/year picker; the selected month and year are handed to a {@link CBSelectionListener}
 * when the dialog content is clicked.
 */

public class CBCustomViewDialog extends CCBaseDialogFragment implements CBCustomMonthYearDatePicker.onValueChangeListener {

    private Calendar mCalendar;
    private boolean skipLimits;
    /**
     * Static, so every instance shares one value; each onCreateView recomputes it and onStart
     * reads whatever was stored most recently.
     */
    private static float widthFactor;
    private String dialogType;
    private Bundle resultArgs;
    /**
     * Stays 0 for any type other than "datePicker", and then the stub is never inflated.
     */
    private int layoutResId = 0;
    private Fragment targetFragment;

    public CBCustomViewDialog() {
        // Goes to the superclass directly because this class's own setArguments refuses any
        // bundle.
        super.setArguments(new Bundle());
    }

    /**
     * Not supported; the dialog keeps the argument bundle created in the constructor.
     *
     * @param args ignored
     */
    @Override
    public void setArguments(Bundle args) {
        CCUtils.fail("method not implemented.");
    }

    private int getLayoutResId() {
        return layoutResId;
    }

    private CBSelectionListener resolveSelectionListener() {

        CBSelectionListener retVal = null;
        // A set target fragment takes precedence: if it does not implement CBSelectionListener the
        // result is null and the activity is not consulted.
        if (targetFragment != null) {

            if (targetFragment instanceof CBSelectionListener) {

                retVal = (CBSelectionListener) targetFragment;
            }

        } else {
            if (getActivity() instanceof CBSelectionListener) {

                retVal = (CBSelectionListener) getActivity();
            }
        }

        return retVal;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog returnDialog = super.onCreateDialog(savedInstanceState);
        returnDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return returnDialog;
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater,
                             @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {

        final View dialogView = inflater.inflate(2131558513, container, false);

        // Dialog width comes from the screen width minus twice a dimension, capped at 336dp. For
        // example, 2000 px minus 2 × 48 px is 1904 px, capped to 1008 px at density 3.
        widthFactor = (UiUtility.getScreenWidth() - getResources().getDimension(2131165693) * 2);
        float maxWidth = CoreUiUtilityKt.dpToPx(getContext(), 336.00f);

        if (widthFactor > maxWidth) {

            widthFactor = maxWidth;
        }


        final LinearLayout lLayoutDialog = dialogView.findViewById(2131363853);
        Bundle args = getArguments();
        // A fresh bundle on every view creation, so values from an earlier view are dropped.
        resultArgs = new Bundle();

        if (args != null) {

            dialogType = args.getString("type");
        }
        // The "datePicker" type shows the month/year picker in the stub.
        if ("datePicker".equals(dialogType)) {
            layoutResId = R.layout.cb_custom_view_date_picker;
        }

        if (getLayoutResId() != 0 ) {

            ViewStub viewStub = dialogView.findViewById(2131362609);
            viewStub.setLayoutResource(getLayoutResId());

            if (args != null) {

                inflateDatePicker(viewStub, args);
            }
        }

        lLayoutDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                CBSelectionListener listener = resolveSelectionListener();
                // Without a listener the tap does nothing and the dialog stays open.
                if (listener !=null) {

                    listener.onSelectionMade(resultArgs, getCallbackRequestCode());
                    getDialog().dismiss();
                }
            }
        });
        return dialogView;
    }

    private void inflateDatePicker(ViewStub viewStub, Bundle args) {

        if ("datePicker".equals(dialogType)) {

            CBCustomMonthYearDatePicker customMonthYearDatePicker = (CBCustomMonthYearDatePicker) viewStub.inflate();
            // Assigned before setDate registers this dialog as the picker's listener, because
            // onMonthYearChanged reads it.
            mCalendar = CCDateFormatter.INSTANCE.getGmtCalendar();
            customMonthYearDatePicker.setDate(args.getInt("month"), args.getInt("year"), this);
            // Seeds the result so a tap without any change still delivers the starting month and
            // year; Bundle.getInt gives 0 for a missing key.
            storeDate(args.getInt("month"), args.getInt("year"));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            Window window = this.getDialog().getWindow();
            if (window != null) {
                // The cast drops the fraction, e.g. 1007.9 becomes 1007.
                window.setLayout((int) widthFactor, WindowManager.LayoutParams.WRAP_CONTENT);
            }
        }

        targetFragment = getCallbackFragment();
    }

    /**
     * Unless limits are skipped, keeps the selection from going before the current month and year.
     */
    @Override
    public void onMonthYearChanged(CBCustomMonthYearDatePicker picker, int newMonth, int newYear) {

        if (!skipLimits) {

            // Example with the calendar at year Y and month 4: a pick of month 9 in year Y-1 moves
            // to year Y and keeps month 9, while a pick of month 2 in year Y becomes month 4.
            if (mCalendar.get(Calendar.YEAR) > newYear) {
                newYear = mCalendar.get(Calendar.YEAR);
            }
            if ((mCalendar.get(Calendar.YEAR) == newYear) && mCalendar.get(Calendar.MONTH) > newMonth) {
                newMonth = mCalendar.get(Calendar.MONTH);
            }

            // Pushes the clamped values back to the picker, year first, unlike setDate which takes
            // the month first.
            picker.setPickerValues(newYear, newMonth);

        }
        storeDate(newMonth, newYear);
    }

    /**
     * Overwrites the same two keys, so the bundle holds just the latest month and year.
     */
    private void storeDate(int month, int year) {
        resultArgs.putInt("month", month);
        resultArgs.putInt("year", year);
    }
}
