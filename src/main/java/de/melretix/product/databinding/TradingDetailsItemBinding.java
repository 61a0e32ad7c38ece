/*
 * Wraps the trading details item layout and exposes only its LinearLayout root. bind performs no
 * child lookups, so it fails only when the root is not a LinearLayout.
 */
package de.melretix.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.product.R;

public final class TradingDetailsItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private TradingDetailsItemBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TradingDetailsItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TradingDetailsItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false here, and addView below dereferences parent when attachToParent is true.
        View root = inflater.inflate(R.layout.trading_details_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TradingDetailsItemBinding bind(@NonNull View rootView) {
        // A root of any type other than LinearLayout throws ClassCastException.
        return new TradingDetailsItemBinding((LinearLayout) rootView);
    }
}
