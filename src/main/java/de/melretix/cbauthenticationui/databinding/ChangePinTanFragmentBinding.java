/*
 * Binds change_pin_tan_fragment, whose ConstraintLayout root must contain one TanInputLayout;
 * inflate hands the new view to bind, which looks that child up and either builds the binding or
 * throws naming the missing id.
 */
package de.melretix.cbauthenticationui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.cbauthenticationui.R;
import de.melretix.cbauthenticationui.sca.TanInputLayout;

/**
 * ViewBinding class for change_pin_tan_fragment.xml file.
 */
public final class ChangePinTanFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TanInputLayout tanInputLayout;

    private ChangePinTanFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull TanInputLayout tanInputLayout) {
        this.rootView = rootView;
        this.tanInputLayout = tanInputLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChangePinTanFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false keeps the result the inflated root rather than parent; attaching then happens
        // through addView, which needs a non-null parent.
        View root = inflater.inflate(R.layout.change_pin_tan_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChangePinTanFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChangePinTanFragmentBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.tanInputLayout;
            // Returns null when no view below rootView has this id; a view of another class with
            // this id throws ClassCastException on assignment.
            TanInputLayout tanInputLayout = ViewBindings.findChildViewById(rootView, id);
            if (tanInputLayout == null) {
                break missingId;
            }

            return new ChangePinTanFragmentBinding((ConstraintLayout) rootView, tanInputLayout);
        }
        // With only one lookup, id always holds R.id.tanInputLayout here, so the message names
        // that resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
