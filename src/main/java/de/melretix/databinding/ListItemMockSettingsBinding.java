/*
 * Wraps the list_item_mock_settings layout, whose root must be a RelativeLayout, and exposes only
 * that root. Both inflate overloads end in bind, which casts the root and holds it; bind can also
 * wrap a view that was inflated elsewhere.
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

public final class ListItemMockSettingsBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    private ListItemMockSettingsBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ListItemMockSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListItemMockSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that the call returns the layout's own root, not the parent.
        // A non-null parent still supplies layout params, and attaching is done by hand below.
        View root = inflater.inflate(R.layout.list_item_mock_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListItemMockSettingsBinding bind(@NonNull View rootView) {
        // This is a cast only, with no child lookups; a root of another class throws
        // ClassCastException.
        return new ListItemMockSettingsBinding((RelativeLayout) rootView);
    }
}
