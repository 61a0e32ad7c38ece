package de.melretix.cbauthenticationui.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding class for cc_px_login_teaser.xml file.
 */
public final class CcPxLoginTeaserBinding implements ViewBinding {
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
