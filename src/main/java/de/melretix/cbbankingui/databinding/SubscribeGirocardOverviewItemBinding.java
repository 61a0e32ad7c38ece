/*
 * Binds a row layout whose ConstraintLayout root holds a label text and a value text. inflate
 * builds the tree from R.layout.subscribe_girocard_overview_item and calls bind. bind requires
 * both views and otherwise throws with the first missing ID.
 */
package de.melretix.cbbankingui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.cbbankingui.R;
import de.melretix.coreui.widgets.CCTextView;

public final class SubscribeGirocardOverviewItemBinding implements ViewBinding {
    /**
     * Bound from ID label_text; valueText comes from value_text.
     */
    @NonNull
    public final CCTextView labelText;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final CCTextView valueText;

    private SubscribeGirocardOverviewItemBinding(@NonNull ConstraintLayout rootView, @NonNull CCTextView labelText, @NonNull CCTextView valueText) {
        this.rootView = rootView;
        this.labelText = labelText;
        this.valueText = valueText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SubscribeGirocardOverviewItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With a non-null parent and attachToParent false, the inflater builds layout params for
        // the row from parent without adding it. A true attachToParent adds the view by hand,
        // which needs a non-null parent.
        View inflatedView = inflater.inflate(R.layout.subscribe_girocard_overview_item, parent, false);
        if (attachToParent) {
            parent.addView(inflatedView);
        }
        return bind(inflatedView);
    }

    @NonNull
    public static SubscribeGirocardOverviewItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout attributes are not turned into layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SubscribeGirocardOverviewItemBinding bind(@NonNull View rootView) {
        // label_text is checked first, so if both views are missing the message names label_text.
        int id = R.id.label_text;
        CCTextView labelText = (CCTextView) ViewBindings.findChildViewById(rootView, id);
        if (labelText != null) {
            id = R.id.value_text;
            CCTextView valueText = (CCTextView) ViewBindings.findChildViewById(rootView, id);
            if (valueText != null) {
                // The ConstraintLayout cast happens only after both views are found.
                return new SubscribeGirocardOverviewItemBinding((ConstraintLayout) rootView, labelText, valueText);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
