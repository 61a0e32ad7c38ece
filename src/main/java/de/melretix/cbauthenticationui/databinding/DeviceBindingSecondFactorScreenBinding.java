/*
 * Types the device_binding_second_factor_screen root as CCRelativeLayout; the inflate overloads
 * and bind lead to the private constructor, and the binding keeps that root and nothing else.
 */
package de.melretix.cbauthenticationui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.cbauthenticationui.R;
import de.melretix.coreui.widgets.CCRelativeLayout;

/**
 * ViewBinding class for device_binding_second_factor_screen.xml file.
 */
public final class DeviceBindingSecondFactorScreenBinding implements ViewBinding {
    @NonNull
    private final CCRelativeLayout rootView;

    /**
     * Private; bind is the only caller, so the stored root has always passed its cast.
     */
    private DeviceBindingSecondFactorScreenBinding(@NonNull CCRelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public CCRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeviceBindingSecondFactorScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeviceBindingSecondFactorScreenBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, keeping the return value the new root; addView below
        // attaches it and needs a non-null parent.
        View root = inflater.inflate(R.layout.device_binding_second_factor_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeviceBindingSecondFactorScreenBinding bind(@NonNull View rootView) {
        // Any other root type throws ClassCastException.
        return new DeviceBindingSecondFactorScreenBinding((CCRelativeLayout) rootView);
    }
}
