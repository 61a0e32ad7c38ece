/*
 * Holds the root ScrollView of the notification_alert_threshold_edit_dialog layout and no child
 * views. Both inflate overloads funnel into bind, which only casts the root. There is no
 * missing-view check, and a root that is not a ScrollView fails with ClassCastException.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;

public final class NotificationAlertThresholdEditDialogBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;

    private NotificationAlertThresholdEditDialogBinding(@NonNull ScrollView rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static NotificationAlertThresholdEditDialogBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotificationAlertThresholdEditDialogBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The third argument stays false so the returned view is the ScrollView itself;
        // attachment, when asked for, happens below and needs a non-null parent.
        View root = inflater.inflate(R.layout.notification_alert_threshold_edit_dialog, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotificationAlertThresholdEditDialogBinding bind(@NonNull View rootView) {
        return new NotificationAlertThresholdEditDialogBinding((ScrollView) rootView);
    }
}
