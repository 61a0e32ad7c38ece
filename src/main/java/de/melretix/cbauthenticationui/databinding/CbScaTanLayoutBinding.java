package de.melretix.cbauthenticationui.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding class for cb_sca_tan_layout.xml file.
 */
public final class CbScaTanLayoutBinding implements ViewBinding {
    @NonNull
    private LinearLayout rootView;

    /**
     * Narrows the ViewBinding return type to LinearLayout, so callers need no cast.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }
}
