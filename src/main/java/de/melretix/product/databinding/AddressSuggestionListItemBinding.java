package de.melretix.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.widgets.CCTextView;
import de.melretix.product.R;

/**
 * A view binding class for the layout: address_suggestion_list_item.xml
 */
public final class AddressSuggestionListItemBinding implements ViewBinding {
    /**
     * The root layout.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * The view with the ID: address_divider
     */
    @NonNull
    public final View divider;

    /**
     * The view with the ID: address_primary_text
     */
    @NonNull
    public final CCTextView primaryText;

    /**
     * The view with the ID: address_secondary_text
     */
    @NonNull
    public final CCTextView secondaryText;

    /**
     * The view with the ID: address_icon_image
     */
    @NonNull
    public final ImageView iconImage;

    /**
     * The view with the ID: address_trailing_text
     */
    @NonNull
    public final CCTextView trailingText;

    @NonNull
    public final TextView sectionText;

    @NonNull
    public final View selectionStatus;

    @NonNull
    public final TextView streetName;

    /**
     * Private constructor. Use static {@code bind} and {@code inflate} methods.
     */
    private AddressSuggestionListItemBinding(@NonNull final ConstraintLayout rootLayout,
                                             @NonNull final View divider,
                                             @NonNull final CCTextView primaryText,
                                             @NonNull final CCTextView secondaryText,
                                             @NonNull final ImageView iconImage,
                                             @NonNull final CCTextView trailingText,
                                             @NonNull TextView sectionText,
                                             @NonNull View selectionStatus,
                                             @NonNull TextView streetName) {
        this.rootLayout = rootLayout;
        this.divider = divider;
        this.primaryText = primaryText;
        this.secondaryText = secondaryText;
        this.iconImage = iconImage;
        this.trailingText = trailingText;
        this.sectionText = sectionText;
        this.selectionStatus = selectionStatus;
        this.streetName = streetName;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static AddressSuggestionListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Binds the view.
     *
     * @param rootView the root view of the inflated layout.
     *
     * @return an instance of the binding.
     */
    @NonNull
    public static AddressSuggestionListItemBinding bind(@NonNull final View rootView) {
        // Holds the id currently being looked up, so on failure the message names the first view
        // that is missing.
        int id;

        // Views are looked up in declaration order. The first null skips to the throw below with
        // id still set to that view.
        missingId:
        {
            id = R.id.divider;
            final View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider != null) {
                id = R.id.address_primary_text;
                final CCTextView primaryText = (CCTextView)ViewBindings.findChildViewById(rootView, id);
                if (primaryText != null) {
                    id = R.id.address_secondary_text;
                    final CCTextView secondaryText = (CCTextView)ViewBindings.findChildViewById(rootView, id);
                    if (secondaryText != null) {
                        id = R.id.address_icon_image;
                        final ImageView iconImage = (ImageView)ViewBindings.findChildViewById(rootView, id);
                        if (iconImage != null) {
                            id = R.id.address_trailing_text;
                            final CCTextView trailingText = (CCTextView)ViewBindings.findChildViewById(rootView, id);
                            if (trailingText != null) {
                                id = R.id.section_text;
                                TextView sectionText = ViewBindings.findChildViewById(rootView, id);
                                if (sectionText == null) {
                                    break missingId;
                                }

                                id = R.id.selection_status;
                                View selectionStatus = ViewBindings.findChildViewById(rootView, id);
                                if (selectionStatus == null) {
                                    break missingId;
                                }

                                id = R.id.street_name;
                                TextView streetName = ViewBindings.findChildViewById(rootView, id);
                                if (streetName == null) {
                                    break missingId;
                                }

                                // Assumes the layout root is a ConstraintLayout; any other root
                                // type throws ClassCastException.
                                return new AddressSuggestionListItemBinding((ConstraintLayout) rootView, divider, primaryText, secondaryText, iconImage, trailingText,
                                sectionText, selectionStatus, streetName);
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // Gives the package-qualified name, for example
        // "de.melretix.product:id/address_icon_image".
        final String missingId = rootView.getResources().getResourceName(id);
        // A missing view is a hard failure, so no binding is ever returned with a null field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    /**
     * Inflates the layout and binds the view.
     *
     * @param inflater the LayoutInflater to inflate the layout.
     * @param parent the parent view group to attach the layout.
     * @param attachToParent specifies whether to attach the inflated layout to the parent group.
     *
     * @return an instance of the binding.
     */
    @NonNull
    public static AddressSuggestionListItemBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Always inflates unattached so the returned root is the layout itself and not the parent.
        // Attaching, if requested, happens next.
        final View rootView = inflater.inflate(R.layout.address_suggestion_list_item, parent, false);
        if (attachToParent) {
            // With attachToParent true the parent must not be null, or this call throws.
            parent.addView(rootView);
        }
        return bind(rootView);
    }
}
