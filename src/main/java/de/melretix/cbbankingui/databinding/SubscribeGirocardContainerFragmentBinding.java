/*
 * Binds a container screen made of a FrameLayout and a StepperLayout inside a ConstraintLayout
 * root. inflate builds the tree from R.layout.subscribe_girocard_container_fragment and calls
 * bind. bind needs both views present and otherwise throws with the missing ID.
 */
package de.melretix.cbbankingui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.cbbankingui.R;
import de.melretix.coreui.widgets.stepper.StepperLayout;

public final class SubscribeGirocardContainerFragmentBinding implements ViewBinding {
    /**
     * Bound from ID content_frame; bind holds the lookup result in a local named frameLayout
     * before passing it here.
     */
    @NonNull
    public final FrameLayout contentFrame;
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final StepperLayout stepperLayout;

    private SubscribeGirocardContainerFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout contentFrame, @NonNull StepperLayout stepperLayout) {
        this.rootView = rootView;
        this.contentFrame = contentFrame;
        this.stepperLayout = stepperLayout;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static SubscribeGirocardContainerFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached; a true attachToParent adds the view to parent by hand, so parent must
        // not be null then.
        View inflatedView = inflater.inflate(R.layout.subscribe_girocard_container_fragment, parent, false);
        if (attachToParent) {
            parent.addView(inflatedView);
        }
        return bind(inflatedView);
    }

    @NonNull
    public static SubscribeGirocardContainerFragmentBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SubscribeGirocardContainerFragmentBinding bind(@NonNull View rootView) {
        // content_frame is checked first, so when both views are absent the message names
        // content_frame.
        int id = R.id.content_frame;
        FrameLayout frameLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
        if (frameLayout != null) {
            id = R.id.stepper_layout;
            StepperLayout stepperLayout = (StepperLayout) ViewBindings.findChildViewById(rootView, id);
            if (stepperLayout != null) {
                // The ConstraintLayout cast happens only after both lookups succeed.
                return new SubscribeGirocardContainerFragmentBinding((ConstraintLayout) rootView, frameLayout, stepperLayout);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
