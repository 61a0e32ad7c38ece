/*
 * Binds cb_paragraph_with_heading_and_image by keeping only its root, typed as a plain View, with
 * no child views exposed. inflate creates the tree, optionally attaches it to a parent and passes
 * it to bind.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;

/**
 * View binding for cb_paragraph_with_heading_and_image.xml.
 */
public final class CbParagraphWithHeadingAndImageBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    private CbParagraphWithHeadingAndImageBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CbParagraphWithHeadingAndImageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CbParagraphWithHeadingAndImageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with parent but attachToRoot false gives the root matching layout params; the
        // addView below needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.cb_paragraph_with_heading_and_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CbParagraphWithHeadingAndImageBinding bind(@NonNull View rootView) {
        // Neither a cast nor a lookup happens here, so any view is accepted and bind cannot throw.
        return new CbParagraphWithHeadingAndImageBinding(rootView);
    }
}
