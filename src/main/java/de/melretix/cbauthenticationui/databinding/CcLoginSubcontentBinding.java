package de.melretix.cbauthenticationui.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * ViewBinding class for cc_login_subcontent.xml file.
 */
public final class CcLoginSubcontentBinding implements ViewBinding {
    @NonNull
    private RelativeLayout rootView;

    /**
     * Narrows the ViewBinding return type to RelativeLayout, so callers need no cast.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }
}
