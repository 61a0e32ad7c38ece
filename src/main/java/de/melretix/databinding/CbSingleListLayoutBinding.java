package de.melretix.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for cb_single_list_layout.xml.
 */
public final class CbSingleListLayoutBinding implements ViewBinding {

    @NonNull
    private RelativeLayout root;

    /**
     * Narrows the return type to RelativeLayout, so callers need no cast.
     */
    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return root;
    }
}
