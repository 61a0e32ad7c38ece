/*
 * Wraps the fingerprint_dialog_layout root as a LinearLayout; inflate creates the view, attaches
 * it on request, and passes it to bind, which only casts it, so no children are resolved.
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
 * ViewBinding class for fingerprint_dialog_layout.xml file.
 */
public final class FingerprintDialogLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    private FingerprintDialogLayoutBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FingerprintDialogLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate with a null parent and attachToParent false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FingerprintDialogLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // false stops the inflater from attaching and returning parent; the explicit addView
        // attaches instead and requires a non-null parent.
        View root = inflater.inflate(R.layout.fingerprint_dialog_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FingerprintDialogLayoutBinding bind(@NonNull View rootView) {
        // A root that is not a LinearLayout throws ClassCastException.
        return new FingerprintDialogLayoutBinding((LinearLayout) rootView);
    }
}
