package de.melretix.cbauthenticationui.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding class for cb_session_tan_activation_success.xml file.
 */
public final class CbSessionTanActivationSuccessBinding implements ViewBinding {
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
