package de.melretix.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.melretix.coreui.widgets.CCRelativeLayout;

public final class NotificationSettingsFragmentBinding implements ViewBinding {
    @NonNull
    private CCRelativeLayout rootView;

    @NonNull
    @Override
    public CCRelativeLayout getRoot() {
        return rootView;
    }
}
