/*
 * Wraps the cb_second_factor_mtan_info root as a LinearLayout, reached through inflate or bind; no
 * child views are resolved, so the binding only hands back the root.
 */
package de.melretix.cbauthenticationui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.cbauthenticationui.R;

/**
 * ViewBinding class for cb_second_factor_mtan_info.xml file.
 */
public final class CbSecondFactorMtanInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private CbSecondFactorMtanInfoBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CbSecondFactorMtanInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CbSecondFactorMtanInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach because attaching would make it return parent instead
        // of the new root; the explicit addView attaches, so the returned root is the same view
        // either way.
        View root = inflater.inflate(R.layout.cb_second_factor_mtan_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CbSecondFactorMtanInfoBinding bind(@NonNull View rootView) {
        // Throws ClassCastException for a root that is not a LinearLayout.
        return new CbSecondFactorMtanInfoBinding((LinearLayout) rootView);
    }
}
