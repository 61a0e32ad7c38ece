package de.melretix.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.melretix.widgets.CCFrameLayout;

public final class OnlineArchiveContentFragmentBinding implements ViewBinding {
    @NonNull
    private CCFrameLayout rootView;

    @NonNull
    @Override
    public CCFrameLayout getRoot() {
        return rootView;
    }
}
