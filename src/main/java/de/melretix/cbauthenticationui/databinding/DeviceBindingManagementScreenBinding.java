package de.melretix.cbauthenticationui.databinding;

import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding class for device_binding_management_screen.xml file.
 */
public final class DeviceBindingManagementScreenBinding implements ViewBinding {
    @NonNull
    private ScrollView rootView;

    /**
     * Narrows the ViewBinding return type to ScrollView, so callers need no cast.
     */
    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }
}
