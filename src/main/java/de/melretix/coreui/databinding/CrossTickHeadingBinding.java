/*
 * Binds cross_tick_heading: a ConstraintLayout root with two ImageViews, a CCTextView title, a
 * divider View and a TextView. inflate builds the tree and passes it to bind. bind requires each
 * of the five children in order and throws on the first one that is missing. Only after all five
 * are found does it cast the root and build the binding, so callers never get a partly filled
 * instance.
 */
package de.melretix.coreui.databinding;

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

import de.melretix.coreui.R;
import de.melretix.coreui.widgets.CCTextView;

public final class CrossTickHeadingBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView cancelButton;

    @NonNull
    public final ImageView saveButton;

    @NonNull
    public final CCTextView titleText;

    /**
     * Typed as a plain View, so whatever view carries the divider's id satisfies the lookup.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final TextView submitText;

    private CrossTickHeadingBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView cancelButton, @NonNull ImageView saveButton,
            @NonNull CCTextView titleText, @NonNull View divider, @NonNull TextView submitText) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.saveButton = saveButton;
        this.titleText = titleText;
        this.divider = divider;
        this.submitText = submitText;
    }

    @NonNull
    public static CrossTickHeadingBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root detached, with no parent-derived layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CrossTickHeadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached, with the parent used only to build its layout
        // parameters, and is added to the parent only on request.
        View root = inflater.inflate(R.layout.cross_tick_heading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CrossTickHeadingBinding bind(@NonNull View view) {
        // The first lookup uses its own variable, id, and the rest reuse i; each throw names the
        // variable that was set for its own lookup, so every message reports the right id.
        int id = R.id.S;
        // A child that carries this id but is not an ImageView raises ClassCastException at this
        // assignment rather than failing the null check.
        ImageView cancelButton = ViewBindings.findChildViewById(view, id);
        if (cancelButton == null) {
            throw new NullPointerException("Missing required view with ID: ".
                    concat(view.getResources().getResourceName(id)));
        }

        int i = R.id.U;
        ImageView saveButton = ViewBindings.findChildViewById(view, i);
        if (saveButton == null) {
            throw new NullPointerException("Missing required view with ID: ".
                    concat(view.getResources().getResourceName(i)));
        }

        i = R.id.titleText;
        CCTextView titleText = ViewBindings.findChildViewById(view, i);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: ".
                    concat(view.getResources().getResourceName(i)));
        }

        i = R.id.M0;
        // Because the target type is View, a child found under this id can never fail on type.
        View divider = ViewBindings.findChildViewById(view, i);
        if (divider == null) {
            throw new NullPointerException("Missing required view with ID: ".
                    concat(view.getResources().getResourceName(i)));
        }
        // submit_text is required like the others, so a layout variant without it fails binding
        // with a NullPointerException.
        i = R.id.submit_text;
        TextView submitText = ViewBindings.findChildViewById(view, i);
        if (submitText == null) {
            throw new NullPointerException("Missing required view with ID: ".
                    concat(view.getResources().getResourceName(i)));
        }


        // The cast is done after the lookups, so a missing child is reported before a wrong root
        // type can raise ClassCastException.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;

        return new CrossTickHeadingBinding(constraintLayout, cancelButton, saveButton, titleText,
                divider, submitText);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
