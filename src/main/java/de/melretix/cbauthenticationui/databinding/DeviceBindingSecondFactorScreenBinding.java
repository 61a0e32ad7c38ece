package de.melretix.cbauthenticationui.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.melretix.coreui.widgets.CCRelativeLayout;

/**
 * ViewBinding class for device_binding_second_factor_screen.xml file.
 */
public final class DeviceBindingSecondFactorScreenBinding implements ViewBinding {
    @NonNull
    private CCRelativeLayout rootView;

    /**
     * Narrows the ViewBinding return type to CCRelativeLayout, so callers need no cast at all.
     */
    @Override
    @NonNull
    public CCRelativeLayout getRoot() {
        return rootView;
    }
}
