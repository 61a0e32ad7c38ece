/*
 * Binds the notification_settings_fragment layout by keeping its CCRelativeLayout root; there are
 * no child fields. inflate builds the tree, may add it to parent, then calls bind, which performs
 * a single cast.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CCRelativeLayout;

public final class NotificationSettingsFragmentBinding implements ViewBinding {
    @NonNull
    private final CCRelativeLayout rootView;

    private NotificationSettingsFragmentBinding(@NonNull CCRelativeLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public CCRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotificationSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // This is equivalent to inflating with no parent, so the root gets no layout params from a
        // container and is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotificationSettingsFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.notification_settings_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotificationSettingsFragmentBinding bind(@NonNull View rootView) {
        // A root of any other class raises ClassCastException here.
        return new NotificationSettingsFragmentBinding((CCRelativeLayout) rootView);
    }
}
