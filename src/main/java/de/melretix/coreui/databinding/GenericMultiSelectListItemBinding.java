package de.melretix.coreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.R;
import de.melretix.coreui.widgets.CCTextView;

/**
 * Row binding for a ConstraintLayout root with a checkbox, a title and a subtitle, all required.
 */
public final class GenericMultiSelectListItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatCheckBox checkBox;

    @NonNull
    public final CCTextView titleText;

    @NonNull
    public final CCTextView subtitleText;

    private GenericMultiSelectListItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatCheckBox checkBox, @NonNull CCTextView titleText,
            @NonNull CCTextView subtitleText) {
        this.rootView = rootView;
        this.checkBox = checkBox;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Children are looked up in field order before the root cast. The first missing one throws a
     * NullPointerException naming its resource.
     */
    @NonNull
    public static GenericMultiSelectListItemBinding bind(@NonNull View view) {
        int id = R.id.a0;
        AppCompatCheckBox appCompatCheckBox = ViewBindings.findChildViewById(view, id);
        if (appCompatCheckBox == null) {
            throw new NullPointerException("Missing required view with ID: ".
                    concat(view.getResources().getResourceName(id)));
        }

        int i = R.id.b0;
        CCTextView titleText = ViewBindings.findChildViewById(view, i);
        if (titleText == null) {
            throw new NullPointerException("Missing required view with ID: ".
                    concat(view.getResources().getResourceName(i)));
        }

        i = R.id.h0;
        CCTextView subtitleText = ViewBindings.findChildViewById(view, i);
        if (subtitleText == null) {
            throw new NullPointerException("Missing required view with ID: ".
                    concat(view.getResources().getResourceName(i)));
        }

        ConstraintLayout constraintLayout = (ConstraintLayout) view;

        return new GenericMultiSelectListItemBinding(constraintLayout, appCompatCheckBox,
                titleText, subtitleText);
    }

    @NonNull
    public static GenericMultiSelectListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToRoot false, so the returned view is the row root itself. The
        // parent must be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.q, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
