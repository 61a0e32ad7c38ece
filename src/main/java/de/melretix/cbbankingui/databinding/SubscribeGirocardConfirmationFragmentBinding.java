/*
 * Binds the girocard subscription confirmation screen: a ScrollView holding an action button, a
 * RecyclerView, a title, an icon and two text views. inflate creates the view tree from
 * R.layout.subscribe_girocard_confirmation_fragment and passes it to bind. bind looks up the six
 * children in a fixed order and either builds the binding with all of them or throws, naming the
 * first one missing. getRoot hands back the ScrollView.
 */
package de.melretix.cbbankingui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.cbbankingui.R;
import de.melretix.coreui.widgets.CBButton;
import de.melretix.coreui.widgets.CCTextView;

public final class SubscribeGirocardConfirmationFragmentBinding implements ViewBinding {
    @NonNull
    public final CCTextView bodyText;
    /**
     * Bound from ID action_button.
     */
    @NonNull
    public final CBButton continueButton;
    @NonNull
    public final CCTextView footerText;
    @NonNull
    public final ImageView iconImage;
    /**
     * Bound from ID item_list; nothing here sets an adapter or layout manager on it.
     */
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    private final ScrollView rootView;
    /**
     * Bound from ID confirmation_title; iconImage comes from confirmation_icon.
     */
    @NonNull
    public final CCTextView titleText;

    /**
     * Argument order matches bind's lookup order. titleText, bodyText and footerText are all
     * CCTextView, so a swap among them would compile and bind the wrong views.
     */
    private SubscribeGirocardConfirmationFragmentBinding(@NonNull ScrollView rootView, @NonNull CBButton continueButton, @NonNull RecyclerView recyclerView, @NonNull CCTextView titleText, @NonNull ImageView iconImage, @NonNull CCTextView bodyText, @NonNull CCTextView footerText) {
        this.rootView = rootView;
        this.continueButton = continueButton;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.iconImage = iconImage;
        this.bodyText = bodyText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SubscribeGirocardConfirmationFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached and adds to parent by hand only when attachToParent is true, which
        // then requires a non-null parent.
        View inflatedView = inflater.inflate(R.layout.subscribe_girocard_confirmation_fragment, parent, false);
        if (attachToParent) {
            parent.addView(inflatedView);
        }
        return bind(inflatedView);
    }

    @NonNull
    public static SubscribeGirocardConfirmationFragmentBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SubscribeGirocardConfirmationFragmentBinding bind(@NonNull View rootView) {
        // Lookup order is action_button, item_list, confirmation_title, confirmation_icon,
        // body_text, footer_text, and id is set before each lookup. If body_text is absent, for
        // example, the throw reports body_text and footer_text is never searched.
        int id = R.id.action_button;
        CBButton continueButton = (CBButton) ViewBindings.findChildViewById(rootView, id);
        if (continueButton != null) {
            id = R.id.item_list;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView != null) {
                id = R.id.confirmation_title;
                CCTextView titleText = (CCTextView) ViewBindings.findChildViewById(rootView, id);
                if (titleText != null) {
                    id = R.id.confirmation_icon;
                    ImageView iconImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (iconImage != null) {
                        id = R.id.body_text;
                        CCTextView bodyText = (CCTextView) ViewBindings.findChildViewById(rootView, id);
                        if (bodyText != null) {
                            id = R.id.footer_text;
                            CCTextView footerText = (CCTextView) ViewBindings.findChildViewById(rootView, id);
                            if (footerText != null) {
                                // The ScrollView cast occurs only after all six views are found.
                                return new SubscribeGirocardConfirmationFragmentBinding((ScrollView) rootView, continueButton, recyclerView, titleText, iconImage, bodyText, footerText);
                            }
                        }
                    }
                }
            }
        }
        // The message names the ID stored in id at the moment a lookup returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
