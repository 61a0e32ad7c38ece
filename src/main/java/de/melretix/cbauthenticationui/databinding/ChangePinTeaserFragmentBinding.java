/*
 * Binds change_pin_teaser_fragment: a ConstraintLayout root with an HTML text view, an action
 * button, an image close button and two further children kept as plain Views. bind resolves the
 * five ids in field order, builds the binding only when all are present, and otherwise throws a
 * NullPointerException naming the first id that was not found.
 */
package de.melretix.cbauthenticationui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.cbauthenticationui.R;
import de.melretix.coreui.widgets.CBButton;
import de.melretix.coreui.widgets.htmltextview.CCHtmlTextView;

/**
 * ViewBinding class for change_pin_teaser_fragment.xml file.
 */
public final class ChangePinTeaserFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final CCHtmlTextView htmlText;
    @NonNull
    public final CBButton actionButton;
    @NonNull
    public final ImageButton closeButton;

    /**
     * Typed as View, so any widget under this id satisfies the lookup; callers get no
     * button-specific methods without casting.
     */
    @NonNull
    public final View continueButton;

    @NonNull
    public final View openGooglePlayButton;

    private ChangePinTeaserFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull CCHtmlTextView htmlText, @NonNull CBButton actionButton, @NonNull ImageButton closeButton,
        @NonNull View continueButton, @NonNull View openGooglePlayButton) {
        this.rootView = rootView;
        this.htmlText = htmlText;
        this.actionButton = actionButton;
        this.closeButton = closeButton;
        this.continueButton = continueButton;
        this.openGooglePlayButton = openGooglePlayButton;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChangePinTeaserFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach so the returned root is this layout's; addView
        // attaches it when requested and needs a non-null parent.
        View root = inflater.inflate(R.layout.change_pin_teaser_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChangePinTeaserFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChangePinTeaserFragmentBinding bind(@NonNull View rootView) {
        // Updated before each lookup so a failed one leaves its own id here for the error message.
        int id;
        missingId:
        {
            id = R.id.r;
            CCHtmlTextView htmlText = ViewBindings.findChildViewById(rootView, id);
            if (htmlText == null) {
                break missingId;
            }

            id = R.id.t;
            // R.id.t is resolved as a CBButton here; a view of another type under that id throws
            // ClassCastException on assignment.
            CBButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.s0;
            ImageButton closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.continue_button;
            View continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.open_google_play_button;
            View openGooglePlayButton = ViewBindings.findChildViewById(rootView, id);
            if (openGooglePlayButton == null) {
                break missingId;
            }

            return new ChangePinTeaserFragmentBinding((ConstraintLayout) rootView, htmlText, actionButton, closeButton,
            continueButton, openGooglePlayButton);
        }
        // Example: if R.id.s0 is absent, the two later lookups never run and the message names the
        // R.id.s0 resource, even if those later views are also missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
