/*
 * Wraps the LinearLayout root of the online_archive_pdf_row layout and nothing more. inflate
 * builds a row, optionally adds it to parent, and hands it to bind, which casts the root; no child
 * view is looked up.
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

public final class OnlineArchivePdfRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private OnlineArchivePdfRowBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OnlineArchivePdfRowBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OnlineArchivePdfRowBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The row is inflated detached so the result is the row, not the parent; when attaching,
        // parent must be non-null for addView.
        View root = inflater.inflate(R.layout.online_archive_pdf_row, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OnlineArchivePdfRowBinding bind(@NonNull View rootView) {
        return new OnlineArchivePdfRowBinding((LinearLayout) rootView);
    }
}
