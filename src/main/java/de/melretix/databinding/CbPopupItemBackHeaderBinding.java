/*
 * Binds cb_popup_item_back_header by wrapping its RelativeLayout root, with no child views
 * exposed. inflate builds the tree, attaches it to a parent on request and passes it to bind,
 * which only casts and stores it.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;

/**
 * View binding for cb_popup_item_back_header.xml.
 */
public final class CbPopupItemBackHeaderBinding implements ViewBinding {

    @NonNull
    private final RelativeLayout rootView;

    private CbPopupItemBackHeaderBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CbPopupItemBackHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CbPopupItemBackHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so the root keeps parent-based layout params; attachToParent true
        // requires parent to be non-null for the addView below.
        View root = inflater.inflate(R.layout.cb_popup_item_back_header, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CbPopupItemBackHeaderBinding bind(@NonNull View rootView) {
        // Nothing is looked up; a root that is not a RelativeLayout throws ClassCastException
        // here.
        return new CbPopupItemBackHeaderBinding((RelativeLayout) rootView);
    }
}
