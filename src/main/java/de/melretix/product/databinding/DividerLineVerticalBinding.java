/*
 * Wraps the inflated divider layout, whose root must be a FrameLayout, and exposes it through
 * getRoot. The layout has no child views to bind, so bind only casts the root; a root of another
 * type throws ClassCastException.
 */
package de.melretix.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.product.R;

/**
 * A view binding class for the layout: divider_line_vertical.xml
 */
public final class DividerLineVerticalBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private DividerLineVerticalBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DividerLineVerticalBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DividerLineVerticalBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached and adds the view itself, so bind receives the layout root rather
        // than the parent; a null parent with attachToParent true throws.
        View root = inflater.inflate(R.layout.divider_line_vertical, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DividerLineVerticalBinding bind(@NonNull View rootView) {
        return new DividerLineVerticalBinding((FrameLayout) rootView);
    }
}
