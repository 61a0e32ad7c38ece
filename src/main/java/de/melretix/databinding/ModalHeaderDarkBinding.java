package de.melretix.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.widgets.CCTextView;

/**
 * Binds the dark modal header. Once bind returns, all four fields are non-null, and container
 * refers to the same object as the root.
 */
public final class ModalHeaderDarkBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final CCTextView titleView;

    @NonNull
    public final CCTextView subtitleView;

    private ModalHeaderDarkBinding(@NonNull LinearLayout rootView, @NonNull ImageView icon,
                                   @NonNull LinearLayout container, @NonNull CCTextView titleView,
                                   @NonNull CCTextView subtitleView) {
        this.rootView = rootView;
        this.icon = icon;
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
    public static ModalHeaderDarkBinding bind(@NonNull View rootView) {
        // Leaves the block with the ID of the first required view that is missing.
        int id;
        missingId: {
            id = 2131363450;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            // The container is the root itself, not a child lookup. A root that is not a
            // LinearLayout fails here with a ClassCastException, before the title and subtitle are
            // checked.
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

            return new ModalHeaderDarkBinding((LinearLayout) rootView, icon, container, titleView,
                    subtitleView);
        }
        // At this point id still holds the last ID assigned, which is the required view that was
        // not found. getResourceName turns it into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
