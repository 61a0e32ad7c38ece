package de.melretix.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for cb_portfolio_item_header.xml.
 */
public final class CbPortfolioItemHeaderBinding implements ViewBinding {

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
