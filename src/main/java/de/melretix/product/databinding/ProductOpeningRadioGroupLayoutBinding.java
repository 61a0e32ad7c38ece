package de.melretix.product.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.widgets.CCRadioButton;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.product.R;

/**
 * Binding for the radio group layout; it has no inflate method, so callers pass an already
 * inflated view to bind.
 */
public final class ProductOpeningRadioGroupLayoutBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final CCTextView descriptionText;

    @NonNull
    public final CCRadioButton firstRadioButton;

    @NonNull
    public final RadioGroup radioGroup;

    @NonNull
    public final CCRadioButton secondRadioButton;

    private ProductOpeningRadioGroupLayoutBinding(@NonNull LinearLayout rootView,
                                                  @NonNull RadioGroup radioGroup, @NonNull CCRadioButton firstRadioButton,
                                                  @NonNull CCRadioButton secondRadioButton, @NonNull LinearLayout container,
                                                  @NonNull CCTextView descriptionText) {
        this.rootView = rootView;
        this.container = container;
        this.descriptionText = descriptionText;
        this.firstRadioButton = firstRadioButton;
        this.radioGroup = radioGroup;
        this.secondRadioButton = secondRadioButton;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProductOpeningRadioGroupLayoutBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so on a break it names the first view that was not found.
        missingId: {
            id = R.id.radio_group;
            RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
            if (radioGroup == null) {
                break missingId;
            }

            id = R.id.first_radio_button;
            CCRadioButton firstRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (firstRadioButton == null) {
                break missingId;
            }

            id = R.id.second_radio_button;
            CCRadioButton secondRadioButton = ViewBindings.findChildViewById(rootView, id);
            if (secondRadioButton == null) {
                break missingId;
            }

            // The descriptionText field is bound from radio_description_text, not
            // description_text.
            id = R.id.radio_description_text;
            CCTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
            if (descriptionText == null) {
                break missingId;
            }

            // The root LinearLayout is passed twice, so container and getRoot() return the same
            // view; the cast requires the root to be a LinearLayout.
            return new ProductOpeningRadioGroupLayoutBinding((LinearLayout) rootView, radioGroup,
                    firstRadioButton, secondRadioButton, (LinearLayout) rootView, descriptionText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
