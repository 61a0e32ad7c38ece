package de.melretix.cbauthenticationui.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.melretix.coreui.widgets.CCRelativeLayout;

/**
 * ViewBinding class for cb_second_factor_login.xml file.
 */
public final class CbSecondFactorLoginBinding implements ViewBinding {
    @NonNull
    private CCRelativeLayout rootView;

    /**
     * Narrows the ViewBinding return type to CCRelativeLayout, so callers need no cast.
     */
    @Override
    @NonNull
    public CCRelativeLayout getRoot() {
        return rootView;
    }
}
