/*
 * Binds generic_multi_select_dialog: a ConstraintLayout root with a CBButton, a nested header
 * binding and a RecyclerView. inflate builds the tree and passes it to bind. bind finds each child
 * in order and wraps the header child in a HeaderWithBackCloseButtonsBinding before moving on to
 * the RecyclerView. The root is cast only after every lookup has succeeded.
 */
package de.melretix.coreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.R;
import de.melretix.coreui.widgets.CBButton;

public final class GenericMultiSelectDialogBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CBButton button;

    /**
     * Holds a nested binding object rather than a view; it is created from the child view found
     * under its id in bind.
     */
    @NonNull
    public final HeaderWithBackCloseButtonsBinding displayOptionsLayoutHeader;

    @NonNull
    public final RecyclerView recyclerView;

    private GenericMultiSelectDialogBinding(@NonNull ConstraintLayout rootView,
            @NonNull CBButton button, @NonNull HeaderWithBackCloseButtonsBinding displayOptionsLayoutHeader,
            @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.button = button;
        this.displayOptionsLayoutHeader = displayOptionsLayoutHeader;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static GenericMultiSelectDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflating with no parent gives a detached root with no parent-derived layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GenericMultiSelectDialogBinding bind(@NonNull View view) {
        // The first lookup uses id and the later ones reuse i, so each error message names the id
        // of its own lookup.
        int id = R.id.v;
        CBButton button = ViewBindings.findChildViewById(view, id);
        if (button == null) {
            throw new NullPointerException("Missing required view with ID: ".
                    concat(view.getResources().getResourceName(id)));
        }

        int i = R.id.D;
        // Found as a plain View because it is wrapped in a binding below instead of being stored
        // directly.
        View headerView = ViewBindings.findChildViewById(view, i);
        if (headerView == null) {
            throw new NullPointerException("Missing required view with ID: ".
                    concat(view.getResources().getResourceName(i)));
        }

        // Created only after the null check, so HeaderWithBackCloseButtonsBinding.bind always
        // receives a non-null view, and this happens before the RecyclerView lookup.
        HeaderWithBackCloseButtonsBinding headerWithBackCloseButtonsBinding =
                HeaderWithBackCloseButtonsBinding.bind(headerView);

        i = R.id.s0;
        RecyclerView recyclerView = ViewBindings.findChildViewById(view, i);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: ".
                    concat(view.getResources().getResourceName(i)));
        }

        // Cast after all lookups, so a missing child is reported before a wrong root type can
        // raise ClassCastException.
        ConstraintLayout constraintLayout = (ConstraintLayout) view;

        return new GenericMultiSelectDialogBinding(constraintLayout, button,
                headerWithBackCloseButtonsBinding, recyclerView);
    }

    @NonNull
    public static GenericMultiSelectDialogBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached for bind, with the parent supplying layout parameters,
        // and is added to the parent only when attachToParent is true.
        View root = inflater.inflate(R.layout.generic_multi_select_dialog, parent, false);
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
