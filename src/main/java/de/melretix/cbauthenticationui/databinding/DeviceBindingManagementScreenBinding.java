/*
 * Exposes the device_binding_management_screen root as a ScrollView; inflate produces and
 * optionally attaches the view, bind casts it, and no children are looked up.
 */
package de.melretix.cbauthenticationui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.cbauthenticationui.R;

/**
 * ViewBinding class for device_binding_management_screen.xml file.
 */
public final class DeviceBindingManagementScreenBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    private DeviceBindingManagementScreenBinding(@NonNull ScrollView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static DeviceBindingManagementScreenBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent means no parent-specific layout params and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeviceBindingManagementScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Kept unattached here so the returned view is this layout's root; addView then attaches
        // it, and a null parent with attachToParent true throws.
        View root = inflater.inflate(R.layout.device_binding_management_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeviceBindingManagementScreenBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if rootView is not a ScrollView.
        return new DeviceBindingManagementScreenBinding((ScrollView) rootView);
    }
}
