/*
 * Binding for the trading checkbox layout that exposes only its ConstraintLayout root. No child
 * views are looked up, so bind cannot fail on a missing ID, only on a root of another type.
 */
package de.melretix.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.product.R;

public final class TradingCheckboxBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    private TradingCheckboxBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TradingCheckboxBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TradingCheckboxBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false, so addView below does the attaching, and parent must then be non-null.
        View root = inflater.inflate(R.layout.trading_checkbox, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TradingCheckboxBinding bind(@NonNull View rootView) {
        // The cast is the only check made here.
        return new TradingCheckboxBinding((ConstraintLayout) rootView);
    }
}
