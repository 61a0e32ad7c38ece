/*
 * Holds direct references to the views of the brokerage pricing conditions modal layout, so
 * callers can reach them without repeated lookups. A caller gets an instance from inflate, which
 * builds the view tree and hands its root to bind, or calls bind directly on a tree that already
 * exists. bind looks up each required child by ID, and the private constructor only stores what
 * bind found. The nested header is wrapped in its own ModalHeaderBinding. All fields are final, so
 * an instance never changes after bind returns.
 */
package de.melretix.brokeragepricing.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.brokeragepricing.ui.R;
import de.melretix.coreui.databinding.ModalHeaderBinding;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.coreui.widgets.htmltextview.CCHtmlTextView;

public final class FragmentBrokeragePricingConditionsModalBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CCTextView subtitleText;

    @NonNull
    public final CCHtmlTextView htmlContent;

    @NonNull
    public final CCTextView feeText;

    /**
     * Holds the included header as its own binding rather than a plain view, so the header's
     * children are reached through this object's fields.
     */
    @NonNull
    public final ModalHeaderBinding header;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final CCTextView titleText;

    /**
     * Bound from the value_text ID, not a price-named ID, so changing that ID in the layout
     * affects this field.
     */
    @NonNull
    public final CCTextView priceText;

    @NonNull
    public final CCTextView footnoteText;

    @NonNull
    public final TextView minimumRate;

    /**
     * Parameters arrive in bind's lookup order, which differs from the field declaration order,
     * and only bind calls this.
     */
    private FragmentBrokeragePricingConditionsModalBinding(@NonNull ConstraintLayout rootView,
            @NonNull CCTextView titleText, @NonNull CCTextView subtitleText,
            @NonNull CCHtmlTextView htmlContent, @NonNull CCTextView priceText,
            @NonNull CCTextView feeText, @NonNull CCTextView footnoteText,
            @NonNull ModalHeaderBinding header, @NonNull ProgressBar progressBar,
            @NonNull TextView minimumRate) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.htmlContent = htmlContent;
        this.priceText = priceText;
        this.feeText = feeText;
        this.footnoteText = footnoteText;
        this.header = header;
        this.progressBar = progressBar;
        this.minimumRate = minimumRate;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBrokeragePricingConditionsModalBinding inflate(
                                                                  @NonNull LayoutInflater inflater, @Nullable 
                                                                  ViewGroup parent,
                                                                  boolean attachToParent) {
        // Inflates with attachToRoot false, so a given parent only supplies layout parameters.
        // Attaching happens through the explicit addView below, which needs a non-null parent
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_brokerage_pricing_conditions_modal, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBrokeragePricingConditionsModalBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Without a parent, the root gets no parent-derived layout parameters and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBrokeragePricingConditionsModalBinding bind(@NonNull View rootView) {
        // Each lookup stores its ID first so a missing view can be named in the exception.
        int id;
        // Any failed lookup breaks out of this block to the exception below, with id still holding
        // the ID that failed. Lookups run in the fixed order shown, so only the first missing view
        // is reported. For example, if title_text is found but subtitle_text is not, id is
        // R.id.subtitle_text when the block exits.
        missingId: {
            id = R.id.title_text;
            CCTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            CCTextView subtitleText = ViewBindings.findChildViewById(rootView, id);
            if (subtitleText == null) {
                break missingId;
            }

            id = R.id.html_content;
            CCHtmlTextView htmlContent = ViewBindings.findChildViewById(rootView, id);
            if (htmlContent == null) {
                break missingId;
            }

            id = R.id.value_text;
            CCTextView priceText = ViewBindings.findChildViewById(rootView, id);
            if (priceText == null) {
                break missingId;
            }

            id = R.id.fee_text;
            CCTextView feeText = ViewBindings.findChildViewById(rootView, id);
            if (feeText == null) {
                break missingId;
            }

            id = R.id.footnote_text;
            CCTextView footnoteText = ViewBindings.findChildViewById(rootView, id);
            if (footnoteText == null) {
                break missingId;
            }

            id = R.id.header;
            View header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) {
                break missingId;
            }
            // The header's own children are bound here by ModalHeaderBinding, before the remaining
            // lookups run.
            ModalHeaderBinding binding_header = ModalHeaderBinding.bind(header);

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.minimum_rate;
            TextView minimumRate = ViewBindings.findChildViewById(rootView, id);
            if (minimumRate == null) {
                break missingId;
            }

            // The cast requires the root passed to bind to be a ConstraintLayout. Any other root
            // type fails with ClassCastException even when every child is found.
            return new FragmentBrokeragePricingConditionsModalBinding((ConstraintLayout) rootView,
                    titleText, subtitleText, htmlContent, priceText, feeText, footnoteText,
                    binding_header, progressBar, minimumRate);
        }
        // Reached only through a break, so id is always the one whose lookup returned null, and
        // its resource name makes the message readable.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
