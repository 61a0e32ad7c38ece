/*
 * Gives typed access to the cc_login_subcontent root as a RelativeLayout; inflate and bind both
 * end in the private constructor, and the root is the only view kept.
 */
package de.melretix.cbauthenticationui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.cbauthenticationui.R;

/**
 * ViewBinding class for cc_login_subcontent.xml file.
 */
public final class CcLoginSubcontentBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    private CcLoginSubcontentBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CcLoginSubcontentBinding inflate(@NonNull LayoutInflater inflater) {
        // Equivalent to inflate with a null parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CcLoginSubcontentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, so the returned root is this layout's own view; addView
        // attaches it when asked, requiring a non-null parent.
        View root = inflater.inflate(R.layout.cc_login_subcontent, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CcLoginSubcontentBinding bind(@NonNull View rootView) {
        // Fails with ClassCastException for a root of another type.
        return new CcLoginSubcontentBinding((RelativeLayout) rootView);
    }
}
