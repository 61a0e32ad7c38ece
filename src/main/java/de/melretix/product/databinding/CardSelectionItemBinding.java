package de.melretix.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.volley.toolbox.NetworkImageView;

import de.melretix.coreui.widgets.CCTextView;
import de.melretix.coreui.widgets.EnhancedSwitchCompat;
import de.melretix.coreui.widgets.FormCell;
import de.melretix.coreui.widgets.htmltextview.CCHtmlTextView;
import de.melretix.product.R;

/**
 * A view binding class for the layout: card_selection_item.xml
 */
public final class CardSelectionItemBinding implements ViewBinding {
    /**
     * The root layout.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * The view with the ID: card_html_text
     */
    @NonNull
    public final CCHtmlTextView htmlTextView;

    /**
     * The view with the ID: card_subtitle_text
     */
    @NonNull
    public final CCTextView subtitleText;

    /**
     * The view with the ID: card_detail_text
     */
    @NonNull
    public final CCTextView detailText;

    /**
     * The view with the ID: card_value_text
     */
    @NonNull
    public final CCTextView valueText;

    /**
     * The view with the ID: card_logo_image
     */
    @NonNull
    public final NetworkImageView logoImage;

    /**
     * The view with the ID: card_badge_text
     */
    @NonNull
    public final CCTextView badgeText;

    /**
     * The view with the ID: card_details_group
     */
    @NonNull
    public final Group priceGroup;

    /**
     * The view with the ID: card_enabled_switch
     */
    @NonNull
    public final EnhancedSwitchCompat enabledSwitch;

    /**
     * The view with the ID: card_form_cell
     */
    @NonNull
    public final FormCell settlementDay;

    @NonNull
    public final View isIncludedCard;

    /**
     * Private constructor. Use static {@code bind} and {@code inflate} methods.
     */
    private CardSelectionItemBinding(@NonNull final ConstraintLayout rootLayout,
                                     @NonNull final CCHtmlTextView htmlTextView,
                                     @NonNull final CCTextView subtitleText,
                                     @NonNull final CCTextView detailText,
                                     @NonNull final CCTextView valueText,
                                     @NonNull final NetworkImageView logoImage,
                                     @NonNull final CCTextView badgeText,
                                     @NonNull final Group priceGroup,
                                     @NonNull final EnhancedSwitchCompat enabledSwitch,
                                     @NonNull final FormCell settlementDay,
                                     @NonNull View isIncludedCard) {
        this.rootLayout = rootLayout;
        this.htmlTextView = htmlTextView;
        this.subtitleText = subtitleText;
        this.detailText = detailText;
        this.valueText = valueText;
        this.logoImage = logoImage;
        this.badgeText = badgeText;
        this.priceGroup = priceGroup;
        this.enabledSwitch = enabledSwitch;
        this.settlementDay = settlementDay;
        this.isIncludedCard = isIncludedCard;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static CardSelectionItemBinding inflate(@NonNull LayoutInflater inflater) {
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
    public static CardSelectionItemBinding bind(@NonNull final View rootView) {
        // Tracks the id of the view being looked up, so a failed bind reports exactly which one
        // was absent.
        int id;

        // All nine views are required and checked in field order. The first missing one breaks out
        // here and the later lookups never run.
        missingId:
        {
            id = R.id.card_html_text;
            final CCHtmlTextView htmlTextView = (CCHtmlTextView)ViewBindings.findChildViewById(rootView, id);
            if (htmlTextView != null) {
                id = R.id.card_subtitle_text;
                final CCTextView subtitleText = (CCTextView)ViewBindings.findChildViewById(rootView, id);
                if (subtitleText != null) {
                    id = R.id.card_detail_text;
                    final CCTextView detailText = (CCTextView)ViewBindings.findChildViewById(rootView, id);
                    if (detailText != null) {
                        id = R.id.card_value_text;
                        final CCTextView valueText = (CCTextView)ViewBindings.findChildViewById(rootView, id);
                        if (valueText != null) {
                            id = R.id.card_logo_image;
                            final NetworkImageView logoImage = (NetworkImageView)ViewBindings.findChildViewById(rootView, id);
                            if (logoImage != null) {
                                id = R.id.card_badge_text;
                                final CCTextView badgeText = (CCTextView)ViewBindings.findChildViewById(rootView, id);
                                if (badgeText != null) {
                                    id = R.id.card_details_group;
                                    // A Group is a ConstraintLayout helper, yet it is found by id
                                    // like any other child and must be present too.
                                    final Group priceGroup = (Group)ViewBindings.findChildViewById(rootView, id);
                                    if (priceGroup != null) {
                                        id = R.id.card_enabled_switch;
                                        final EnhancedSwitchCompat enabledSwitch = (EnhancedSwitchCompat)ViewBindings.findChildViewById(rootView, id);
                                        if (enabledSwitch != null) {
                                            id = R.id.card_form_cell;
                                            final FormCell settlementDay = (FormCell)ViewBindings.findChildViewById(rootView, id);
                                            if (settlementDay != null) {
                                                id = R.id.is_included_card;
                                                View isIncludedCard = ViewBindings.findChildViewById(rootView, id);
                                                if (isIncludedCard == null) {
                                                    break missingId;
                                                }

                                                // Built only when all nine views were found. The
                                                // root must be a ConstraintLayout, or the cast
                                                // throws ClassCastException.
                                                return new CardSelectionItemBinding((ConstraintLayout) rootView, htmlTextView, subtitleText, detailText, valueText, logoImage, badgeText, priceGroup, enabledSwitch, settlementDay,
                                                isIncludedCard);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // The resource name has the form "package:type/entry", for example
        // "de.melretix.product:id/card_form_cell".
        final String missingId = rootView.getResources().getResourceName(id);
        // Thrown as NullPointerException so a layout missing any required id fails at bind time
        // instead of at first use.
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
    public static CardSelectionItemBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Inflated with attach set to false so the inflated layout itself, not the parent, becomes
        // the binding's root.
        final View rootView = inflater.inflate(R.layout.card_selection_item, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws here, despite the parent being marked
            // @Nullable.
            parent.addView(rootView);
        }
        return bind(rootView);
    }
}
