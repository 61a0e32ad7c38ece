/*
 * Types the root of device_binding_confirmation_fragment as LinearLayout; both inflate overloads
 * end in bind, which wraps the root without resolving children, so getRoot is the binding's only
 * view.
 */
package de.melretix.cbauthenticationui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.cbauthenticationui.R;

/**
 * ViewBinding class for device_binding_confirmation_fragment.xml file.
 */
public final class DeviceBindingConfirmationFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private DeviceBindingConfirmationFragmentBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DeviceBindingConfirmationFragmentBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching, giving a free-standing view.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DeviceBindingConfirmationFragmentBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Because the inflater is passed false, it returns the inflated root even when the caller
        // asks to attach; the addView that follows needs a non-null parent.
        View root = inflater.inflate(R.layout.device_binding_confirmation_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DeviceBindingConfirmationFragmentBinding bind(@NonNull View rootView) {
        // Throws ClassCastException for a root that is not a LinearLayout.
        return new DeviceBindingConfirmationFragmentBinding((LinearLayout) rootView);
    }
}
