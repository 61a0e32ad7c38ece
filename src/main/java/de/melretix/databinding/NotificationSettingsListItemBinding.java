/*
 * Wraps the RelativeLayout root of the notification_settings_list_item layout and exposes nothing
 * else. inflate creates the view without attaching, optionally adds it to parent, and passes it to
 * bind. bind on its own can also wrap a row inflated elsewhere.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;

public final class NotificationSettingsListItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    private NotificationSettingsListItemBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotificationSettingsListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NotificationSettingsListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attachToParent is true, so bind gets the row root rather
        // than parent; addView then attaches it.
        View root = inflater.inflate(R.layout.notification_settings_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NotificationSettingsListItemBinding bind(@NonNull View rootView) {
        return new NotificationSettingsListItemBinding((RelativeLayout) rootView);
    }
}
