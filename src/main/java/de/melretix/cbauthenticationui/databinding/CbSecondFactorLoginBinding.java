/*
 * Types the root of cb_second_factor_login as CCRelativeLayout; the two inflate overloads and bind
 * form one chain ending in the private constructor, and the binding keeps only that root.
 */
package de.melretix.cbauthenticationui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.cbauthenticationui.R;
import de.melretix.coreui.widgets.CCRelativeLayout;

/**
 * ViewBinding class for cb_second_factor_login.xml file.
 */
public final class CbSecondFactorLoginBinding implements ViewBinding {
    @NonNull
    private final CCRelativeLayout rootView;

    /**
     * Private, so the cast in bind is the only way an instance is made.
     */
    private CbSecondFactorLoginBinding(@NonNull CCRelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public CCRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CbSecondFactorLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CbSecondFactorLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and then added with addView when attachToParent is true,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.cb_second_factor_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CbSecondFactorLoginBinding bind(@NonNull View rootView) {
        // A view of any other type fails here with ClassCastException.
        return new CbSecondFactorLoginBinding((CCRelativeLayout) rootView);
    }
}
