/*
 * Binds change_pin_container_fragment, a ScrollView root with seven required children: a frame, a
 * content column, three text views, an included header and an info view. bind resolves them one by
 * one by id, wraps the header view in its own HeaderWithBackCloseButtonsBinding, and builds this
 * binding only when every lookup succeeded; the first missing id ends the search and is reported
 * in a NullPointerException.
 */
package de.melretix.cbauthenticationui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.cbauthenticationui.R;
import de.melretix.coreui.databinding.HeaderWithBackCloseButtonsBinding;
import de.melretix.coreui.widgets.CCTextView;

/**
 * ViewBinding class for change_pin_container_fragment.xml file.
 */
public final class ChangePinContainerFragmentBinding implements ViewBinding {
    @NonNull
    private final ScrollView rootView;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final CCTextView titleText;
    @NonNull
    public final CCTextView subtitleText;
    @NonNull
    public final CCTextView footerText;
    /**
     * A nested binding for an included layout rather than a view; it is created from the view
     * found under R.id.V0.
     */
    @NonNull
    public final HeaderWithBackCloseButtonsBinding header;

    /**
     * Kept as a plain View, so no widget-specific cast happens for it.
     */
    @NonNull
    public final View infoView;

    private ChangePinContainerFragmentBinding(@NonNull ScrollView rootView, @NonNull FrameLayout frameLayout, @NonNull LinearLayout contentLayout, @NonNull CCTextView titleText, @NonNull CCTextView subtitleText, @NonNull CCTextView footerText, @NonNull HeaderWithBackCloseButtonsBinding header,
        @NonNull View infoView) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.footerText = footerText;
        this.header = header;
        this.infoView = infoView;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static ChangePinContainerFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the return value the inflated ScrollView; addView attaches it when asked and
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.change_pin_container_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChangePinContainerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChangePinContainerFragmentBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.p;
            // Returns null rather than throwing when the id is absent, which is what the break
            // relies on.
            FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout == null) {
                break missingId;
            }

            id = R.id.K;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.L;
            CCTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.M;
            CCTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.N;
            CCTextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = R.id.V0;
            // Looked up as a plain View first so the null check can run before it is handed to the
            // header binding's bind.
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            // Runs before info_view is looked up, so if info_view is missing the header binding
            // has already been created and is dropped when the exception is thrown.
            HeaderWithBackCloseButtonsBinding binding_header = HeaderWithBackCloseButtonsBinding.bind(header);

            id = R.id.info_view;
            View infoView = ViewBindings.findChildViewById(rootView, id);
            if (infoView == null) {
                break missingId;
            }

            return new ChangePinContainerFragmentBinding((ScrollView) rootView, frameLayout, contentLayout, titleText, subtitleText, footerText, binding_header,
            infoView);
        }
        // Example: if every lookup through R.id.V0 succeeds but info_view is absent, id holds
        // R.id.info_view and the message names that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
