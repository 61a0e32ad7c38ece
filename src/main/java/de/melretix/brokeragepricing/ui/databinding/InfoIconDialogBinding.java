/*
 * Caches the views of the info icon dialog layout, including two constraint groups and three
 * buttons, so dialog code can fill texts and toggle visibility through fields instead of lookups.
 * inflate builds the tree and passes its root to bind, and bind can also be called on a tree
 * inflated elsewhere. bind resolves all nineteen children in a fixed order. It either hands every
 * one to the private constructor or throws, naming the first missing ID. Instances are immutable
 * after construction.
 */
package de.melretix.brokeragepricing.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.brokeragepricing.ui.R;
import de.melretix.coreui.widgets.CBButton;
import de.melretix.coreui.widgets.CCTextView;

public final class InfoIconDialogBinding implements ViewBinding {
    /**
     * Typed as ConstraintLayout because bind casts the given root to it, and getRoot returns it
     * unchanged.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Bound from the dialog_title_text ID rather than title_text.
     */
    @NonNull
    public final CCTextView titleText;

    @NonNull
    public final CBButton actionButton;

    @NonNull
    public final CCTextView descriptionText;

    @NonNull
    public final CCTextView detailText;

    @NonNull
    public final CBButton secondaryButton;

    @NonNull
    public final CCTextView labelText;

    /**
     * Uses the value_text ID, the same ID name the conditions modal binding reads into its
     * priceText. Each binding searches only below its own root, so the two do not clash.
     */
    @NonNull
    public final CCTextView valueText;

    /**
     * Bound from the first_group ID, so the minimum-fee meaning lives only in the field name, and
     * renaming either side must keep them paired. A constraint Group sets the visibility of every
     * view it references at once.
     */
    @NonNull
    public final Group groupMinimumFee;

    /**
     * Bound from the second_group ID and paired the same way as groupMinimumFee, so the layout's
     * group order decides which fee views this field controls.
     */
    @NonNull
    public final Group groupMaximumFee;

    @NonNull
    public final CCTextView captionText;

    @NonNull
    public final CBButton thirdButton;

    @NonNull
    public final CCTextView noteText;

    @NonNull
    public final CCTextView footerText;

    @NonNull
    public final CCTextView hintText;

    @NonNull
    public final CCTextView amountText;

    @NonNull
    public final CCTextView infoText;

    /**
     * Typed as LinearLayout, so a view of another type under content_layout fails with
     * ClassCastException in bind.
     */
    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final CCTextView extraText;

    /**
     * Held as a plain View, so bind accepts any view type under no_minimum_fee_label, and callers
     * get only View methods without a cast.
     */
    @NonNull
    public final View noMinimumFeeLabel;

    /**
     * Called only from bind, with every argument already checked non-null. The argument order
     * follows the lookup order.
     */
    private InfoIconDialogBinding(@NonNull ConstraintLayout rootView, @NonNull CCTextView titleText,
            @NonNull CBButton actionButton, @NonNull CCTextView descriptionText,
            @NonNull CCTextView detailText, @NonNull CBButton secondaryButton,
            @NonNull CCTextView labelText, @NonNull CCTextView valueText, @NonNull Group groupMinimumFee,
            @NonNull Group groupMaximumFee, @NonNull CCTextView captionText,
            @NonNull CBButton thirdButton, @NonNull CCTextView noteText,
            @NonNull CCTextView footerText, @NonNull CCTextView hintText,
            @NonNull CCTextView amountText, @NonNull CCTextView infoText,
            @NonNull LinearLayout contentLayout, @NonNull CCTextView extraText,
            @NonNull View noMinimumFeeLabel) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.descriptionText = descriptionText;
        this.detailText = detailText;
        this.secondaryButton = secondaryButton;
        this.labelText = labelText;
        this.valueText = valueText;
        this.groupMinimumFee = groupMinimumFee;
        this.groupMaximumFee = groupMaximumFee;
        this.captionText = captionText;
        this.thirdButton = thirdButton;
        this.noteText = noteText;
        this.footerText = footerText;
        this.hintText = hintText;
        this.amountText = amountText;
        this.infoText = infoText;
        this.contentLayout = contentLayout;
        this.extraText = extraText;
        this.noMinimumFeeLabel = noMinimumFeeLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InfoIconDialogBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so a given parent only supplies layout parameters. The addView
        // below attaches the root and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.info_icon_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static InfoIconDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Leaves the root detached and without parent-derived layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static InfoIconDialogBinding bind(@NonNull View rootView) {
        // Each lookup stores its ID first so a missing view can be named in the exception.
        int id;
        // A null lookup jumps past this block with id naming the failed view, and the rest of the
        // lookups are skipped. For example, if the first five views exist but label_text does not,
        // the exception names label_text, and views such as value_text are never looked up.
        missingId: {
            id = R.id.dialog_title_text;
            CCTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.action_button;
            CBButton actionButton = ViewBindings.findChildViewById(rootView, id);
            if (actionButton == null) {
                break missingId;
            }

            id = R.id.description_text;
            CCTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            id = R.id.detail_text;
            CCTextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = R.id.secondary_button;
            CBButton secondaryButton = ViewBindings.findChildViewById(rootView, id);
            if (secondaryButton == null) {
                break missingId;
            }

            id = R.id.label_text;
            CCTextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = R.id.value_text;
            CCTextView valueText = ViewBindings.findChildViewById(rootView, id);
            if (valueText == null) {
                break missingId;
            }

            id = R.id.first_group;
            Group groupMinimumFee = ViewBindings.findChildViewById(rootView, id);
            if (groupMinimumFee == null) {
                break missingId;
            }

            id = R.id.second_group;
            Group groupMaximumFee = ViewBindings.findChildViewById(rootView, id);
            if (groupMaximumFee == null) {
                break missingId;
            }

            id = R.id.caption_text;
            CCTextView captionText = ViewBindings.findChildViewById(rootView, id);
            if (captionText == null) {
                break missingId;
            }

            id = R.id.third_button;
            CBButton thirdButton = ViewBindings.findChildViewById(rootView, id);
            if (thirdButton == null) {
                break missingId;
            }

            id = R.id.note_text;
            CCTextView noteText = ViewBindings.findChildViewById(rootView, id);
            if (noteText == null) {
                break missingId;
            }

            id = R.id.footer_text;
            CCTextView footerText = ViewBindings.findChildViewById(rootView, id);
            if (footerText == null) {
                break missingId;
            }

            id = R.id.hint_text;
            CCTextView hintText = ViewBindings.findChildViewById(rootView, id);
            if (hintText == null) {
                break missingId;
            }

            id = R.id.amount_text;
            CCTextView amountText = ViewBindings.findChildViewById(rootView, id);
            if (amountText == null) {
                break missingId;
            }

            id = R.id.info_text;
            CCTextView infoText = ViewBindings.findChildViewById(rootView, id);
            if (infoText == null) {
                break missingId;
            }

            id = R.id.content_layout;
            LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }

            id = R.id.extra_text;
            CCTextView extraText = ViewBindings.findChildViewById(rootView, id);
            if (extraText == null) {
                break missingId;
            }

            // This is the last lookup, so reaching the return below means all nineteen views
            // exist.
            id = R.id.no_minimum_fee_label;
            View noMinimumFeeLabel = ViewBindings.findChildViewById(rootView, id);
            if (noMinimumFeeLabel == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout. Otherwise this cast throws ClassCastException
            // after every lookup has succeeded.
            return new InfoIconDialogBinding((ConstraintLayout) rootView, titleText, actionButton,
                    descriptionText, detailText, secondaryButton, labelText, valueText, groupMinimumFee,
                    groupMaximumFee, captionText, thirdButton, noteText, footerText, hintText,
                    amountText, infoText, contentLayout, extraText, noMinimumFeeLabel);
        }
        // Reached only through a break, so id holds the ID of the first missing view, which is
        // turned into a readable resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
