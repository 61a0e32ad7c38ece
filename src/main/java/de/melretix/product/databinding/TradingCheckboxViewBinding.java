/*
 * Binds the trading checkbox view layout, whose ConstraintLayout root contains one TradingCheckbox
 * child. inflate creates the view and hands it to bind. bind finds the checkbox by the
 * trading_checkbox ID and throws a NullPointerException naming that ID if it is absent.
 */
package de.melretix.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.product.R;
import de.melretix.product.common.TradingCheckbox;

public final class TradingCheckboxViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * This refers to the same view as rootView, because bind passes the root for both arguments.
     */
    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final TradingCheckbox checkbox;

    private TradingCheckboxViewBinding(@NonNull ConstraintLayout rootView,
                                       @NonNull ConstraintLayout container, @NonNull TradingCheckbox checkbox) {
        this.rootView = rootView;
        this.container = container;
        this.checkbox = checkbox;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TradingCheckboxViewBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout params only, since attach is false. When attachToParent is
        // true, parent must be non-null because addView is called on it.
        View root = inflater.inflate(R.layout.trading_checkbox_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TradingCheckboxViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TradingCheckboxViewBinding bind(@NonNull View rootView) {
        int id;
        // With a single lookup, trading_checkbox is the only ID that can appear in the exception
        // message.
        missingId: {
            id = R.id.trading_checkbox;
            TradingCheckbox checkbox = ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }

            return new TradingCheckboxViewBinding((ConstraintLayout) rootView,
                    (ConstraintLayout) rootView, checkbox);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
