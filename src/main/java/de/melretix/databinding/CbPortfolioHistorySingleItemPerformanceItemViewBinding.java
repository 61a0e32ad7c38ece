/*
 * Binds cb_portfolio_history_single_item_performance_item_view by wrapping its LinearLayout root,
 * with no child views exposed. The short inflate passes no parent, the long one inflates detached
 * and adds the root to parent when asked, and both end in bind, which only casts and stores the
 * root.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;

/**
 * View binding for cb_portfolio_history_single_item_performance_item_view.xml.
 */
public final class CbPortfolioHistorySingleItemPerformanceItemViewBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    private CbPortfolioHistorySingleItemPerformanceItemViewBinding(
            @NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CbPortfolioHistorySingleItemPerformanceItemViewBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CbPortfolioHistorySingleItemPerformanceItemViewBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with parent for layout params but not attached, so the explicit addView below
        // decides attachment and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.cb_portfolio_history_single_item_performance_item_view, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CbPortfolioHistorySingleItemPerformanceItemViewBinding bind(@NonNull View rootView) {
        // No lookups, so the cast is the only step that can fail, with ClassCastException for a
        // root that is not a LinearLayout.
        return new CbPortfolioHistorySingleItemPerformanceItemViewBinding((LinearLayout) rootView);
    }
}
