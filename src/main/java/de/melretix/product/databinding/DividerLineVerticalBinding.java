package de.melretix.product.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout: divider_line_vertical.xml
 */
public final class DividerLineVerticalBinding implements ViewBinding {
    /**
     * Only the root is exposed; this layout binds no child views.
     */
    @NonNull
    private FrameLayout rootLayout;

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }
}
