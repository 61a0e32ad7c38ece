/*
 * Binds the views of the registration layout. inflate creates the layout, bind looks up and casts
 * each required child by id, and the constructor stores them in public final fields for direct
 * use. bind checks the views in a fixed order and stops at the first missing one, throwing
 * NullPointerException with that id's name. The root must be a ConstraintLayout.
 */
package de.melretix.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.android.volley.toolbox.NetworkImageView;

import de.melretix.coreui.widgets.CBButton;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.product.R;

/**
 * A view binding class for the layout: new_customer_registration_fragment.xml
 */
public final class NewCustomerRegistrationFragmentBinding implements ViewBinding {
    /**
     * The root layout.
     */
    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * The view with the ID: registration_container
     */
    @NonNull
    public final LinearLayout containerLayout;

    /**
     * The view with the ID: registration_logo_image
     */
    @NonNull
    public final ImageView logoImage;

    /**
     * The view with the ID: registration_register_button
     */
    @NonNull
    public final CBButton registerButton;

    /**
     * The view with the ID: registration_title_text
     */
    @NonNull
    public final CCTextView titleText;

    /**
     * The view with the ID: registration_subtitle_text
     */
    @NonNull
    public final CCTextView subtitleText;

    /**
     * The view with the ID: registration_banner_image
     */
    @NonNull
    public final NetworkImageView bannerImage;

    /**
     * The view with the ID: registration_footer_text
     */
    @NonNull
    public final CCTextView footerText;

    /**
     * Typed as a plain View, so any view type with this id is accepted.
     */
    @NonNull
    public final View loginButton;

    /**
     * Found without an explicit cast, but assigning the generic lookup still throws
     * ClassCastException if this view is not a TextView.
     */
    @NonNull
    public final TextView openAccountLink;

    /**
     * Must be a TextView, as with openAccountLink.
     */
    @NonNull
    public final TextView openDepotLink;

    /**
     * Must be a TextView, as with openAccountLink.
     */
    @NonNull
    public final TextView welcomeText;

    /**
     * Private constructor. Use static {@code bind} and {@code inflate} methods.
     */
    private NewCustomerRegistrationFragmentBinding(@NonNull final ConstraintLayout rootLayout,
                                                   @NonNull final LinearLayout containerLayout,
                                                   @NonNull final ImageView logoImage,
                                                   @NonNull final CBButton registerButton,
                                                   @NonNull final CCTextView titleText,
                                                   @NonNull final CCTextView subtitleText,
                                                   @NonNull final NetworkImageView bannerImage,
                                                   @NonNull final CCTextView footerText,
                                                   @NonNull View loginButton,
                                                   @NonNull TextView openAccountLink,
                                                   @NonNull TextView openDepotLink,
                                                   @NonNull TextView welcomeText) {
        // Stores the views as given with no checks; the constructor is private, and bind is where
        // each view is verified before it gets here.
        this.rootLayout = rootLayout;
        this.containerLayout = containerLayout;
        this.logoImage = logoImage;
        this.registerButton = registerButton;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.bannerImage = bannerImage;
        this.footerText = footerText;
        this.loginButton = loginButton;
        this.openAccountLink = openAccountLink;
        this.openDepotLink = openDepotLink;
        this.welcomeText = welcomeText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static NewCustomerRegistrationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no parent to build the root's layout params from.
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
    public static NewCustomerRegistrationFragmentBinding bind(@NonNull final View rootView) {
        // Holds the id being checked, so after a failed lookup it still names the missing view.
        int id;

        // The labelled block lets every failure path jump to the shared error code below via
        // break.
        missingId:
        {
            // Lookups search beneath the root, not the root itself, and each nested check
            // continues only if the previous view was found.
            id = R.id.registration_container;
            final LinearLayout containerLayout = (LinearLayout)ViewBindings.findChildViewById(rootView, id);
            if (containerLayout != null) {
                id = R.id.registration_logo_image;
                final ImageView logoImage = (ImageView)ViewBindings.findChildViewById(rootView, id);
                if (logoImage != null) {
                    id = R.id.registration_register_button;
                    final CBButton registerButton = (CBButton)ViewBindings.findChildViewById(rootView, id);
                    if (registerButton != null) {
                        id = R.id.registration_title_text;
                        final CCTextView titleText = (CCTextView)ViewBindings.findChildViewById(rootView, id);
                        if (titleText != null) {
                            id = R.id.registration_subtitle_text;
                            final CCTextView subtitleText = (CCTextView)ViewBindings.findChildViewById(rootView, id);
                            if (subtitleText != null) {
                                id = R.id.registration_banner_image;
                                final NetworkImageView bannerImage = (NetworkImageView)ViewBindings.findChildViewById(rootView, id);
                                if (bannerImage != null) {
                                    id = R.id.registration_footer_text;
                                    final CCTextView footerText = (CCTextView)ViewBindings.findChildViewById(rootView, id);
                                    if (footerText != null) {
                                        id = R.id.login_button;
                                        View loginButton = ViewBindings.findChildViewById(rootView, id);
                                        // The last four views use early breaks instead of nesting;
                                        // both styles leave id pointing at the missing view.
                                        if (loginButton == null) {
                                            break missingId;
                                        }

                                        id = R.id.open_account_link;
                                        TextView openAccountLink = ViewBindings.findChildViewById(rootView, id);
                                        if (openAccountLink == null) {
                                            break missingId;
                                        }

                                        id = R.id.open_depot_link;
                                        TextView openDepotLink = ViewBindings.findChildViewById(rootView, id);
                                        if (openDepotLink == null) {
                                            break missingId;
                                        }

                                        id = R.id.welcome_text;
                                        TextView welcomeText = ViewBindings.findChildViewById(rootView, id);
                                        if (welcomeText == null) {
                                            break missingId;
                                        }

                                        // Reached only when all eleven children were found; the
                                        // cast throws ClassCastException if the root is not a
                                        // ConstraintLayout.
                                        return new NewCustomerRegistrationFragmentBinding((ConstraintLayout) rootView, containerLayout, logoImage, registerButton, titleText, subtitleText, bannerImage, footerText,
                                        loginButton, openAccountLink, openDepotLink, welcomeText);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Every failed nested check falls through here. If registration_banner_image is
            // absent, id still holds that id, the later checks are skipped and the error names it.
            break missingId;
        }
        // Resolves the id to a readable name, for example
        // "de.melretix.product:id/registration_footer_text".
        final String missingId = rootView.getResources().getResourceName(id);
        // Thrown instead of returning null, so bind never hands back a binding with missing views.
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
    public static NewCustomerRegistrationFragmentBinding inflate(@NonNull final LayoutInflater inflater,
            @Nullable final ViewGroup parent, final boolean attachToParent) {
        // Always inflates unattached so the returned view is the layout root; the parent still
        // lets the inflater build the root's layout params.
        final View rootView = inflater.inflate(R.layout.new_customer_registration_fragment, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, otherwise addView throws.
            parent.addView(rootView);
        }
        // Binding runs after attaching, so a missing view throws with the root already added to
        // parent.
        return bind(rootView);
    }
}
