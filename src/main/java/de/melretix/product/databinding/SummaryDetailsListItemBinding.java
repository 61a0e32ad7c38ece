/*
 * Binds one summary details list item: a ConstraintLayout root holding an icon, CCTextViews for
 * title, subtitle and value, an edit-section view, a section header, and a TextView label and
 * value pair. The inflate overloads end in bind, which resolves every child or throws on the first
 * one missing, so a holder is never built with a null field. Callers read the public fields
 * directly after binding.
 */
package de.melretix.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.widgets.CCTextView;
import de.melretix.product.R;

public final class SummaryDetailsListItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView icon;

    @NonNull
    public final CCTextView subtitleText;

    @NonNull
    public final CCTextView titleText;

    @NonNull
    public final CCTextView valueText;

    /**
     * This is typed as plain View, so callers can use only View members such as listeners or
     * visibility unless they cast it.
     */
    @NonNull
    public final View editSectionButton;

    @NonNull
    public final TextView sectionHeader;

    @NonNull
    public final TextView textDetailsItemLabel;

    @NonNull
    public final TextView textDetailsItemValue;

    /**
     * Parameters run icon, title, subtitle, value, then the rest, which differs from the field
     * order. bind must pass arguments in exactly this order, because title, subtitle and value
     * share the CCTextView type and a swap would still compile.
     */
    private SummaryDetailsListItemBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull AppCompatImageView icon, @NonNull CCTextView titleText,
                                          @NonNull CCTextView subtitleText, @NonNull CCTextView valueText,
                                          @NonNull View editSectionButton,
                                          @NonNull TextView sectionHeader,
                                          @NonNull TextView textDetailsItemLabel,
                                          @NonNull TextView textDetailsItemValue) {
        this.rootView = rootView;
        this.icon = icon;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
        this.valueText = valueText;
        this.editSectionButton = editSectionButton;
        this.sectionHeader = sectionHeader;
        this.textDetailsItemLabel = textDetailsItemLabel;
        this.textDetailsItemValue = textDetailsItemValue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SummaryDetailsListItemBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used only for layout params, because attach is false here. The explicit
        // addView dereferences parent, so it must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.summary_details_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SummaryDetailsListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no container layout params and is never attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SummaryDetailsListItemBinding bind(@NonNull View rootView) {
        int id;
        // Eight lookups run in order from summary_icon to text_details_item_value, and id always
        // holds the last one tried. If section_header is missing, for example, the message names
        // section_header and the two text_details_item lookups are skipped.
        missingId: {
            id = R.id.summary_icon;
            AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }

            id = R.id.title_text;
            CCTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.subtitle_text;
            CCTextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.value_text;
            CCTextView value = ViewBindings.findChildViewById(rootView, id);
            if (value == null) {
                break missingId;
            }

            id = R.id.edit_section_button;
            View editSectionButton = ViewBindings.findChildViewById(rootView, id);
            if (editSectionButton == null) {
                break missingId;
            }

            id = R.id.section_header;
            TextView sectionHeader = ViewBindings.findChildViewById(rootView, id);
            if (sectionHeader == null) {
                break missingId;
            }

            id = R.id.text_details_item_label;
            TextView textDetailsItemLabel = ViewBindings.findChildViewById(rootView, id);
            if (textDetailsItemLabel == null) {
                break missingId;
            }

            id = R.id.text_details_item_value;
            TextView textDetailsItemValue = ViewBindings.findChildViewById(rootView, id);
            if (textDetailsItemValue == null) {
                break missingId;
            }

            // The root cast assumes a ConstraintLayout, so a root of any other type throws
            // ClassCastException.
            return new SummaryDetailsListItemBinding((ConstraintLayout) rootView, icon, title,
                    subtitle, value, editSectionButton, sectionHeader, textDetailsItemLabel,
                    textDetailsItemValue);
        }
        // This is reached only via break, and it reports the resource name of the first missing
        // ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
