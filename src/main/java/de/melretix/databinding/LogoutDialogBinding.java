/*
 * Wraps the LinearLayout root of the logout_dialog layout and exposes only getRoot. inflate
 * produces the tree and hands it to bind, which casts the view; no children are looked up, so
 * nothing here can report a missing view.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;

public final class LogoutDialogBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private LogoutDialogBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LogoutDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // This inflates with no parent and no attachment, so the dialog root gets no layout params
        // from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LogoutDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.logout_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LogoutDialogBinding bind(@NonNull View rootView) {
        return new LogoutDialogBinding((LinearLayout) rootView);
    }
}
