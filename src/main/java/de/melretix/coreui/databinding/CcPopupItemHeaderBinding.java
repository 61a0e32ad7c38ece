/*
 * Holds the RelativeLayout root of cc_popup_item_header and exposes no children. inflate passes
 * the new tree to bind, which only casts it.
 */
package de.melretix.coreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.R;

public final class CcPopupItemHeaderBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    private CcPopupItemHeaderBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CcPopupItemHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root is neither attached nor given layout parameters from one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CcPopupItemHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false defers attaching to the addView call, while the parent still supplies layout
        // parameters for the root.
        View root = inflater.inflate(R.layout.cc_popup_item_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CcPopupItemHeaderBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if the root is anything but a RelativeLayout.
        return new CcPopupItemHeaderBinding((RelativeLayout) rootView);
    }
}
