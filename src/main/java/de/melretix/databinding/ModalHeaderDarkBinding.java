/*
 * Binds the modal_header_dark layout, a LinearLayout root holding a close image and two
 * CCTextViews. inflate creates the view tree and hands it to bind. bind looks up each required
 * child by ID in a fixed order and throws NullPointerException naming the first one that is
 * absent, so every public field is non-null once construction succeeds. container is not looked
 * up: it is the root itself, cast to LinearLayout.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CCTextView;

public final class ModalHeaderDarkBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivClose;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final CCTextView titleView;

    @NonNull
    public final CCTextView subtitleView;

    private ModalHeaderDarkBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
                                   @NonNull LinearLayout container, @NonNull CCTextView titleView,
                                   @NonNull CCTextView subtitleView) {
        this.rootView = rootView;
        this.ivClose = ivClose;
        this.container = container;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ModalHeaderDarkBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ModalHeaderDarkBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that bind receives the inflated root rather than parent. If
        // attachToParent is true, parent must be non-null or addView fails.
        View root = inflater.inflate(R.layout.modal_header_dark, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ModalHeaderDarkBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        missingId: {
            id = 2131363450;
            ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
            if (ivClose == null) {
                break missingId;
            }

            // container and the returned root refer to the same object, so both casts fail
            // together if the root is not a LinearLayout.
            LinearLayout container = (LinearLayout) rootView;

            id = 2131364893;
            CCTextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            id = 2131364966;
            CCTextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }

            return new ModalHeaderDarkBinding((LinearLayout) rootView, ivClose, container, titleView,
                    subtitleView);
        }
        // This is reached only through a break. getResourceName turns id into its full
        // package:type/entry name for the message, and throws Resources.NotFoundException if the
        // ID is unknown to these resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
