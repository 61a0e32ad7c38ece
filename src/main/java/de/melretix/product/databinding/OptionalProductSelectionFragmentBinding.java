/*
 * Wraps the optional-product selection layout, whose NestedScrollView root holds a RecyclerView, a
 * ConstraintLayout, a CBButton and a CCTextView, in typed final fields. Both inflate overloads end
 * in bind. bind looks up each child by ID and builds the holder only when all four are found, so
 * no field is ever null.
 */
package de.melretix.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.widgets.CBButton;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.product.R;

public final class OptionalProductSelectionFragmentBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final CBButton confirmButton;

    @NonNull
    public final ConstraintLayout contentLayout;

    @NonNull
    public final CCTextView descriptionText;

    @NonNull
    public final RecyclerView optionsList;

    private OptionalProductSelectionFragmentBinding(@NonNull NestedScrollView rootView,
                                                    @NonNull RecyclerView optionsList, @NonNull ConstraintLayout contentLayout,
                                                    @NonNull CBButton confirmButton, @NonNull CCTextView descriptionText) {
        this.rootView = rootView;
        this.confirmButton = confirmButton;
        this.contentLayout = contentLayout;
        this.descriptionText = descriptionText;
        this.optionsList = optionsList;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static OptionalProductSelectionFragmentBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with parent but with attach set to false, so it gets the parent's
        // layout params without being added to it. The add happens explicitly below, and parent is
        // dereferenced there, so it must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.optional_product_selection_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static OptionalProductSelectionFragmentBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With no parent, the root gets no container layout params and is never attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OptionalProductSelectionFragmentBinding bind(@NonNull View rootView) {
        int id;
        // Children are looked up in a fixed order: options_list, content_layout, confirm_button,
        // then description_text. A failed lookup breaks out with id still holding the ID just
        // tried, so only the first missing view is reported. For example, if content_layout is
        // absent, the error names it and the last two lookups never run.
        missingId: {
            id = R.id.options_list;
            RecyclerView optionsList = ViewBindings.findChildViewById(rootView, id);
            if (optionsList == null) {
                break missingId;
            }
            id = R.id.content_layout;
            ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
            if (contentLayout == null) {
                break missingId;
            }
            id = R.id.confirm_button;
            CBButton confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.description_text;
            CCTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            // The root is cast to NestedScrollView, so a root of any other type throws
            // ClassCastException even when every child is found.
            return new OptionalProductSelectionFragmentBinding((NestedScrollView) rootView,
                    optionsList, contentLayout, confirmButton, descriptionText);
        }
        // This is reached only through a break, and it turns the failing ID into its resource name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
