/*
 * Keeps the CCFrameLayout root of the online_archive_content_fragment layout, with no child
 * lookups. Either inflate overload produces the tree and delegates to bind, whose cast is the only
 * check performed on the view.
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
import de.melretix.widgets.CCFrameLayout;

public final class OnlineArchiveContentFragmentBinding implements ViewBinding {
    @NonNull
    private final CCFrameLayout rootView;

    private OnlineArchiveContentFragmentBinding(@NonNull CCFrameLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public CCFrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OnlineArchiveContentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OnlineArchiveContentFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view the inflated root, which bind needs to cast; a
        // parent given here still shapes its layout params.
        View root = inflater.inflate(R.layout.online_archive_content_fragment, parent, false);
        if (attachToParent) {
            // This requires parent to be non-null whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OnlineArchiveContentFragmentBinding bind(@NonNull View rootView) {
        return new OnlineArchiveContentFragmentBinding((CCFrameLayout) rootView);
    }
}
