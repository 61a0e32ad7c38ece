package de.melretix.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for cb_portfolio_history_single_item_performance_item_view.xml.
 */
public final class CbPortfolioHistorySingleItemPerformanceItemViewBinding implements ViewBinding {

    @NonNull
    private LinearLayout root;

    /**
     * Narrows the return type to LinearLayout, so callers need no cast.
     */
    @NonNull
    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
