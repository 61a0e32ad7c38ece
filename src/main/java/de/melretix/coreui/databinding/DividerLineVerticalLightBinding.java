/*
 * Holds the FrameLayout root of divider_line_vertical_light and exposes no children, so bind only
 * casts the root that inflate produces.
 */
package de.melretix.coreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.R;

public final class DividerLineVerticalLightBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private DividerLineVerticalLightBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DividerLineVerticalLightBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root is not attached and gets no parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DividerLineVerticalLightBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached, with the parent providing only layout parameters; addView runs only
        // when attachToParent is true.
        View root = inflater.inflate(R.layout.divider_line_vertical_light, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DividerLineVerticalLightBinding bind(@NonNull View rootView) {
        // A root that is not a FrameLayout fails this cast with ClassCastException.
        return new DividerLineVerticalLightBinding((FrameLayout) rootView);
    }
}
