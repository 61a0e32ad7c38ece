/*
 * Wraps the device_binding_management_list_item root as a RelativeLayout; a view arrives through
 * inflate or bind, is cast once, and is handed back by getRoot with no child fields resolved.
 */
package de.melretix.cbauthenticationui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.cbauthenticationui.R;

/**
 * ViewBinding class for device_binding_management_list_item.xml file.
 */
public final class DeviceBindingManagementListItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    private DeviceBindingManagementListItemBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeviceBindingManagementListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with a null parent and without attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeviceBindingManagementListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the inflater build layout params for it; attachment is left to
        // addView, which requires parent to be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.device_binding_management_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeviceBindingManagementListItemBinding bind(@NonNull View rootView) {
        // A root of another type fails here with ClassCastException.
        return new DeviceBindingManagementListItemBinding((RelativeLayout) rootView);
    }
}
