package de.melretix.coreui.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.melretix.coreui.widgets.CCTextView;

/**
 * Binding whose root is itself a CCTextView, exposed without a cast.
 */
public final class DropdownItemTextBinding implements ViewBinding {
    @NonNull
    private CCTextView rootView;

    @Override
    @NonNull
    public CCTextView getRoot() {
        return rootView;
    }
}
