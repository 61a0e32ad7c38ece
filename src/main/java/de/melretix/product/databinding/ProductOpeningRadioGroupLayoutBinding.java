/*
 * Holds typed references into the product-opening radio group layout: a LinearLayout root with a
 * title text and a RadioGroup holding a yes and a no CCRadioButton. The inflate overloads delegate
 * to bind, which resolves the four children by ID and throws on the first one that is absent. The
 * root is stored twice, once as rootView and once as container.
 */
package de.melretix.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.widgets.CCRadioButton;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.product.R;

public final class ProductOpeningRadioGroupLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * This is the same object as rootView, because bind passes the root for both arguments.
     */
    @NonNull
    public final LinearLayout container;

    /**
     * It is filled from the view with ID radio_description_text.
     */
    @NonNull
    public final CCTextView textRadioGroupTitle;

    @NonNull
    public final CCRadioButton radioButtonYes;

    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final CCRadioButton radioButtonNo;

    private ProductOpeningRadioGroupLayoutBinding(@NonNull LinearLayout rootView,
                                                  @NonNull RadioGroup radioGroup, @NonNull CCRadioButton radioButtonYes,
                                                  @NonNull CCRadioButton radioButtonNo, @NonNull LinearLayout container,
                                                  @NonNull CCTextView textRadioGroupTitle) {
        this.rootView = rootView;
        this.container = container;
        this.textRadioGroupTitle = textRadioGroupTitle;
        this.radioButtonYes = radioButtonYes;
        this.radioGroup = radioGroup;
        this.radioButtonNo = radioButtonNo;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProductOpeningRadioGroupLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProductOpeningRadioGroupLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false gives the root the parent's layout params without
        // adding it. The explicit addView then dereferences parent, so parent must be non-null
        // whenever attachToParent is true.
        View root = inflater.inflate(R.layout.product_opening_radio_group_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProductOpeningRadioGroupLayoutBinding bind(@NonNull View rootView) {
        int id;
        // Lookup order is radio_group, radioButtonYes, radioButtonNo, then radio_description_text.
        // The first null stops the search and leaves id on that view, and its resource name goes
        // into the exception. If radioButtonNo is missing, for example, the title text is never
        // searched.
        missingId: {
            id = R.id.radio_group;
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.radioButtonYes;
            CCRadioButton radioButtonYes = ViewBindings.findChildViewById(rootView, id);
            if (radioButtonYes == null) {
                break missingId;
            }

            id = R.id.radioButtonNo;
            CCRadioButton radioButtonNo = ViewBindings.findChildViewById(rootView, id);
            if (radioButtonNo == null) {
                break missingId;
            }

            id = R.id.radio_description_text;
            CCTextView textRadioGroupTitle = ViewBindings.findChildViewById(rootView, id);
            if (textRadioGroupTitle == null) {
                break missingId;
            }

            // Both root casts assume a LinearLayout, so a root of any other type throws
            // ClassCastException.
            return new ProductOpeningRadioGroupLayoutBinding((LinearLayout) rootView, radioGroup,
                    radioButtonYes, radioButtonNo, (LinearLayout) rootView, textRadioGroupTitle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
