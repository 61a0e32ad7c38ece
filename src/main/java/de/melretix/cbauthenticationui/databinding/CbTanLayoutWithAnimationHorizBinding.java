package de.melretix.cbauthenticationui.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding class for cb_tan_layout_with_animation_horiz.xml file.
 */
public final class CbTanLayoutWithAnimationHorizBinding implements ViewBinding {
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
