/*
 * Binds cb_session_tan_deactivation_success by holding its LinearLayout root, with no child views
 * exposed. inflate inflates the tree, optionally adds it to a parent and passes it to bind, which
 * casts and wraps it without looking up any children.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;

/**
 * View binding for cb_session_tan_deactivation_success.xml.
 */
public final class CbSessionTanDeactivationSuccessBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    private CbSessionTanDeactivationSuccessBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CbSessionTanDeactivationSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CbSessionTanDeactivationSuccessBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is used only for layout params during inflation; attaching happens through the
        // addView below, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.cb_session_tan_deactivation_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CbSessionTanDeactivationSuccessBinding bind(@NonNull View rootView) {
        // The cast is the single step that can fail, throwing ClassCastException if the root is
        // not a LinearLayout.
        return new CbSessionTanDeactivationSuccessBinding((LinearLayout) rootView);
    }
}
