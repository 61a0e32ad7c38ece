/*
 * Binds dropdown_item_text, whose root is a CCTextView. The binding exposes only that root, and
 * bind casts it once.
 */
package de.melretix.coreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.R;
import de.melretix.coreui.widgets.CCTextView;

public final class DropdownItemTextBinding implements ViewBinding {
    @NonNull
    private final CCTextView rootView;

    private DropdownItemTextBinding(@NonNull CCTextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public CCTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static DropdownItemTextBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root stays detached and gets no layout parameters from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DropdownItemTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the root out of the parent during inflation; the parent is used only for
        // layout parameters until the conditional addView.
        View root = inflater.inflate(R.layout.dropdown_item_text, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DropdownItemTextBinding bind(@NonNull View rootView) {
        // Throws ClassCastException when the root is not a CCTextView.
        return new DropdownItemTextBinding((CCTextView) rootView);
    }
}
