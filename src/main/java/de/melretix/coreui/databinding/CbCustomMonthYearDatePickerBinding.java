/*
 * Binds cb_custom_month_year_date_picker. Its root is kept as a plain View and no child views are
 * exposed, so bind never casts or searches.
 */
package de.melretix.coreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.R;

public final class CbCustomMonthYearDatePickerBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private CbCustomMonthYearDatePickerBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CbCustomMonthYearDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root gets no parent layout parameters and is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CbCustomMonthYearDatePickerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that bind always receives the layout's own root; it is
        // attached only when attachToParent is true.
        View root = inflater.inflate(R.layout.cb_custom_month_year_date_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CbCustomMonthYearDatePickerBinding bind(@NonNull View rootView) {
        // Because no cast is made, bind accepts a root of any View type and cannot fail on type.
        return new CbCustomMonthYearDatePickerBinding(rootView);
    }
}
