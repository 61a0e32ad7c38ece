/*
 * Binds generic_multi_select_list_item: a ConstraintLayout root with a checkbox, two CCTextViews
 * and two TextViews, all required. inflate builds the tree and passes it to bind. bind finds the
 * five children in a fixed order and throws a NullPointerException naming the first id it cannot
 * find. It then casts the root and builds the binding, so an item layout lacking any of these
 * views cannot be bound.
 */
package de.melretix.coreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.R;
import de.melretix.coreui.widgets.CCTextView;

public final class GenericMultiSelectListItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Declared as AppCompatCheckBox, so the child under its id must be that class or a subclass,
     * or the lookup's assignment throws ClassCastException.
     */
    @NonNull
    public final AppCompatCheckBox itemCheckBox;

    @NonNull
    public final CCTextView titleText;

    @NonNull
    public final CCTextView subtitleText;

    @NonNull
    public final TextView itemHeaderText;

    @NonNull
    public final TextView listHeader;

    private GenericMultiSelectListItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatCheckBox itemCheckBox, @NonNull CCTextView titleText,
            @NonNull CCTextView subtitleText, @NonNull TextView itemHeaderText,
            @NonNull TextView listHeader) {
        this.rootView = rootView;
        this.itemCheckBox = itemCheckBox;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.itemHeaderText = itemHeaderText;
        this.listHeader = listHeader;
    }

    @NonNull
    public static GenericMultiSelectListItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent, the root is not attached and has no parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GenericMultiSelectListItemBinding bind(@NonNull View view) {
        // Only this first lookup uses id; i serves the remaining four, and each throw reads the
        // variable set for its own lookup.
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
        // item_header_text and list_header are required just like the others, so a row layout
        // missing either makes bind throw instead of returning.
        i = R.id.item_header_text;
        TextView itemHeaderText = ViewBindings.findChildViewById(view, i);
        if (itemHeaderText == null) {
            throw new NullPointerException("Missing required view with ID: ".
                    concat(view.getResources().getResourceName(i)));
        }

        i = R.id.list_header;
        TextView listHeader = ViewBindings.findChildViewById(view, i);
        if (listHeader == null) {
            throw new NullPointerException("Missing required view with ID: ".
                    concat(view.getResources().getResourceName(i)));
        }


        // The cast follows all five lookups, so a missing child is reported before a root that is
        // not a ConstraintLayout fails with ClassCastException.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;

        return new GenericMultiSelectListItemBinding(constraintLayout, appCompatCheckBox,
                titleText, subtitleText, itemHeaderText, listHeader);
    }

    @NonNull
    public static GenericMultiSelectListItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only provides layout parameters while false defers attaching; addView
        // attaches the root when attachToParent is true.
        View root = inflater.inflate(R.layout.generic_multi_select_list_item, parent, false);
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
