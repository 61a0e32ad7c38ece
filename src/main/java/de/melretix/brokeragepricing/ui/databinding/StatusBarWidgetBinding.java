/*
 * Gives a ViewBinding wrapper for the status bar widget layout and keeps only its root view.
 * inflate builds the layout, and bind wraps the root.
 */
package de.melretix.brokeragepricing.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.brokeragepricing.ui.R;

public final class StatusBarWidgetBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    private StatusBarWidgetBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static StatusBarWidgetBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StatusBarWidgetBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the parent only supplies layout parameters, and a true
        // attachToParent needs a non-null parent for addView.
        View root = inflater.inflate(R.layout.status_bar_widget, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StatusBarWidgetBinding bind(@NonNull View rootView) {
        // No child lookups are made, so bind never throws for missing views and accepts a root of
        // any view type.
        return new StatusBarWidgetBinding(rootView);
    }
}
