package de.melretix.cbauthenticationui.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding class for device_binding_management_list_item.xml file.
 */
public final class DeviceBindingManagementListItemBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;

    /**
     * Narrows the ViewBinding return type to RelativeLayout, so callers need no cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
