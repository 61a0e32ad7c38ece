package de.melretix.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * View binding for cb_paragraph_with_heading_and_image.xml.
 */
public final class CbParagraphWithHeadingAndImageBinding implements ViewBinding {

    @NonNull
    private View root;

    /**
     * Typed as plain View, so callers must cast to use layout-specific methods.
     */
    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
