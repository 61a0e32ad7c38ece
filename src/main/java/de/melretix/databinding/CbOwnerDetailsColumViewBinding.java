package de.melretix.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for cb_owner_details_colum_view.xml.
 */
public final class CbOwnerDetailsColumViewBinding implements ViewBinding {

    /**
     * Not final and set nowhere in this class.
     */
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
