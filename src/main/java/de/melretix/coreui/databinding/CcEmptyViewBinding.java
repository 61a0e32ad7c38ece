package de.melretix.coreui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.melretix.coreui.widgets.CCTextView;

/**
 * Binding whose only typed view is the root, which must be a CCTextView.
 */
public final class CcEmptyViewBinding implements ViewBinding {
    @NonNull
    private final CCTextView rootView;

    @NonNull
    public final CCTextView text;

    private CcEmptyViewBinding(@NonNull CCTextView rootView, @NonNull CCTextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    /**
     * Throws NullPointerException for a null view and ClassCastException when the root is not a
     * CCTextView. There are no children to look up.
     */
    @NonNull
    public static CcEmptyViewBinding bind(@NonNull View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }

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
