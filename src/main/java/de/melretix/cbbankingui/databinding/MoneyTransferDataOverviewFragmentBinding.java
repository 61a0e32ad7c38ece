/*
 * Binds the money transfer overview layout, a ConstraintLayout holding an included data overview
 * section and a TanInputLayout. inflate builds the tree from
 * R.layout.money_transfer_data_overview_fragment and passes it to bind. bind resolves both
 * children by ID and throws on the first one missing, so every binding has both fields set.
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

import de.melretix.cbauthenticationui.sca.TanInputLayout;
import de.melretix.cbbankingui.R;

public final class MoneyTransferDataOverviewFragmentBinding implements ViewBinding {
    /**
     * Nested binding built by DataOverviewLayoutBinding.bind from the included view with ID
     * data_overview_layout.
     */
    @NonNull
    public final DataOverviewLayoutBinding dataOverviewLayout;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TanInputLayout tanInputLayout;

    private MoneyTransferDataOverviewFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull DataOverviewLayoutBinding dataOverviewLayout, @NonNull TanInputLayout tanInputLayout) {
        this.rootView = rootView;
        this.dataOverviewLayout = dataOverviewLayout;
        this.tanInputLayout = tanInputLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static MoneyTransferDataOverviewFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached, then adds the view to parent by hand when attachToParent is true; in
        // that case parent must be non-null.
        View inflatedView = inflater.inflate(R.layout.money_transfer_data_overview_fragment, parent, false);
        if (attachToParent) {
            parent.addView(inflatedView);
        }
        return bind(inflatedView);
    }

    @NonNull
    public static MoneyTransferDataOverviewFragmentBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MoneyTransferDataOverviewFragmentBinding bind(@NonNull View rootView) {
        int id = R.id.data_overview_layout;
        View dataOverviewRoot = ViewBindings.findChildViewById(rootView, id);
        if (dataOverviewRoot != null) {
            // The nested bind runs before the tan_input_layout lookup. A view missing inside the
            // included section therefore fails there first, even if tan_input_layout is also
            // absent.
            DataOverviewLayoutBinding dataOverviewLayout = DataOverviewLayoutBinding.bind(dataOverviewRoot);
            id = R.id.tan_input_layout;
            TanInputLayout tanInputLayout = (TanInputLayout) ViewBindings.findChildViewById(rootView, id);
            if (tanInputLayout != null) {
                // rootView is cast to ConstraintLayout only after both lookups succeed.
                return new MoneyTransferDataOverviewFragmentBinding((ConstraintLayout) rootView, dataOverviewLayout, tanInputLayout);
            }
        }
        // id holds whichever of the two IDs was being looked up when a null came back.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
