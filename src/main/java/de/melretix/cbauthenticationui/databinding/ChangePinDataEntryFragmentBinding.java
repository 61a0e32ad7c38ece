/*
 * Binds change_pin_data_entry_fragment, a LinearLayout root with a loading button, four labels and
 * three CBEditText inputs. bind looks up all eight children by id in a fixed order, the button
 * first, then the first label, then alternating labels and inputs; the first id that resolves to
 * nothing aborts the search and is named in a NullPointerException, and only a complete set
 * reaches the constructor.
 */
package de.melretix.cbauthenticationui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.cbauthenticationui.R;
import de.melretix.coreui.widgets.CBEditText;
import de.melretix.coreui.widgets.CCLoadingViewButton;
import de.melretix.coreui.widgets.CCTextView;

/**
 * ViewBinding class for change_pin_data_entry_fragment.xml file.
 */
public final class ChangePinDataEntryFragmentBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final CCLoadingViewButton continueButton;
    @NonNull
    public final CCTextView firstLabel;
    @NonNull
    public final CCTextView secondLabel;
    /**
     * The three inputs are CBEditText and each follows a label in lookup order: R.id.n0 after
     * R.id.m0, R.id.p0 after R.id.o0, R.id.r0 after R.id.q0.
     */
    @NonNull
    public final CBEditText firstInput;
    @NonNull
    public final CCTextView thirdLabel;
    @NonNull
    public final CBEditText secondInput;
    @NonNull
    public final CCTextView fourthLabel;
    @NonNull
    public final CBEditText thirdInput;

    private ChangePinDataEntryFragmentBinding(@NonNull LinearLayout rootView, @NonNull CCLoadingViewButton continueButton, @NonNull CCTextView firstLabel, @NonNull CCTextView secondLabel, @NonNull CBEditText firstInput, @NonNull CCTextView thirdLabel, @NonNull CBEditText secondInput, @NonNull CCTextView fourthLabel, @NonNull CBEditText thirdInput) {
        this.rootView = rootView;
        this.continueButton = continueButton;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.firstInput = firstInput;
        this.thirdLabel = thirdLabel;
        this.secondInput = secondInput;
        this.fourthLabel = fourthLabel;
        this.thirdInput = thirdInput;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChangePinDataEntryFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so the method returns the layout's own root; addView attaches when
        // asked and then requires a non-null parent.
        View root = inflater.inflate(R.layout.change_pin_data_entry_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChangePinDataEntryFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChangePinDataEntryFragmentBinding bind(@NonNull View rootView) {
        // Tracks the id being resolved so the error path can name it after a break.
        int id;
        missingId:
        {
            id = R.id.t;
            // The generic result is inferred from the declared type; a view of another class under
            // this id throws ClassCastException rather than yielding null.
            CCLoadingViewButton continueButton = ViewBindings.findChildViewById(rootView, id);
            if (continueButton == null) {
                break missingId;
            }

            id = R.id.u;
            CCTextView firstLabel = ViewBindings.findChildViewById(rootView, id);
            if (firstLabel == null) {
                break missingId;
            }

            id = R.id.m0;
            CCTextView secondLabel = ViewBindings.findChildViewById(rootView, id);
            if (secondLabel == null) {
                break missingId;
            }

            id = R.id.n0;
            CBEditText firstInput = ViewBindings.findChildViewById(rootView, id);
            if (firstInput == null) {
                break missingId;
            }

            id = R.id.o0;
            CCTextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
            if (thirdLabel == null) {
                break missingId;
            }

            id = R.id.p0;
            CBEditText secondInput = ViewBindings.findChildViewById(rootView, id);
            if (secondInput == null) {
                break missingId;
            }

            id = R.id.q0;
            CCTextView fourthLabel = ViewBindings.findChildViewById(rootView, id);
            if (fourthLabel == null) {
                break missingId;
            }

            id = R.id.r0;
            CBEditText thirdInput = ViewBindings.findChildViewById(rootView, id);
            if (thirdInput == null) {
                break missingId;
            }

            // Reached only when all eight lookups returned non-null; the root itself is cast to
            // LinearLayout without a check.
            return new ChangePinDataEntryFragmentBinding((LinearLayout) rootView, continueButton, firstLabel, secondLabel, firstInput, thirdLabel, secondInput, fourthLabel, thirdInput);
        }
        // Example: with both R.id.u and R.id.p0 absent, the block exits at R.id.u, so only that
        // resource's name is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
