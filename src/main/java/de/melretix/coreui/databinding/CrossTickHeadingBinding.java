package de.melretix.coreui.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.R;
import de.melretix.coreui.widgets.CCTextView;

/**
 * Offers only bind, so the caller supplies an already inflated view whose root must be a
 * ConstraintLayout.
 */
public final class CrossTickHeadingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView firstIcon;

    @NonNull
    public final ImageView secondIcon;

    @NonNull
    public final CCTextView headingText;

    @NonNull
    public final View divider;

    private CrossTickHeadingBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView firstIcon, @NonNull ImageView secondIcon,
            @NonNull CCTextView headingText, @NonNull View divider) {
        this.rootView = rootView;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.headingText = headingText;
        this.divider = divider;
    }

    /**
     * Each child is looked up before the root is cast. The first missing one throws a
     * NullPointerException naming its resource, and later lookups do not run.
     */
    @NonNull
    public static CrossTickHeadingBinding bind(@NonNull View view) {
        int id = R.id.S;
        ImageView firstIcon = ViewBindings.findChildViewById(view, id);
        if (firstIcon == null) {
            throw new NullPointerException("Missing required view with ID: ".
                    concat(view.getResources().getResourceName(id)));
        }

        int i = R.id.U;
        ImageView secondIcon = ViewBindings.findChildViewById(view, i);
        if (secondIcon == null) {
            throw new NullPointerException("Missing required view with ID: ".
                    concat(view.getResources().getResourceName(i)));
        }

        i = R.id.y0;
        CCTextView headingText = ViewBindings.findChildViewById(view, i);
        if (headingText == null) {
            throw new NullPointerException("Missing required view with ID: ".
                    concat(view.getResources().getResourceName(i)));
        }

        // The divider is typed as a plain View, so a view of any type with this id satisfies the
        // lookup.
        i = R.id.M0;
        View divider = ViewBindings.findChildViewById(view, i);
        if (divider == null) {
            throw new NullPointerException("Missing required view with ID: ".
                    concat(view.getResources().getResourceName(i)));
        }

        ConstraintLayout constraintLayout = (ConstraintLayout) view;

        return new CrossTickHeadingBinding(constraintLayout, firstIcon, secondIcon, headingText,
                divider);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
