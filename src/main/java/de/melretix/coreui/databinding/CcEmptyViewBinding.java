/*
 * Binds cc_empty_view, whose root is itself a CCTextView. bind checks for null, casts once, and
 * stores the same object as both the root and the text field.
 */
package de.melretix.coreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.melretix.coreui.R;
import de.melretix.coreui.widgets.CCTextView;

public final class CcEmptyViewBinding implements ViewBinding {
    @NonNull
    private final CCTextView rootView;

    /**
     * Always the same object as rootView, because bind passes one view for both fields.
     */
    @NonNull
    public final CCTextView text;

    private CcEmptyViewBinding(@NonNull CCTextView rootView, @NonNull CCTextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @NonNull
    public static CcEmptyViewBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent leaves the root unattached and without parent layout parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CcEmptyViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here; attaching happens in the addView call
        // below when attachToParent is true.
        View root = inflater.inflate(R.layout.cc_empty_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CcEmptyViewBinding bind(@NonNull View view) {
        // This explicit check makes a null root throw NullPointerException with the message
        // "rootView" before the cast is reached.
        if (view == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a CCTextView.
        CCTextView textView = (CCTextView) view;

        // The root view itself is the text view.
        return new CcEmptyViewBinding(textView, textView);
    }

    @Override
    @NonNull
    public CCTextView getRoot() {
        return rootView;
    }
}
