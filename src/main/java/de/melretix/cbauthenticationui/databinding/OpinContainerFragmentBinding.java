/*
 * Binds the opin container layout: a ConstraintLayout root with a content frame, a StepperLayout
 * and an included header, which is wrapped in its own binding. bind resolves the three children in
 * that order and throws a NullPointerException naming the first missing id. inflate only creates
 * the view tree and delegates to bind.
 */
package de.melretix.cbauthenticationui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.cbauthenticationui.R;
import de.melretix.coreui.databinding.HeaderWithBackCloseButtonsBinding;
import de.melretix.coreui.widgets.stepper.StepperLayout;

public final class OpinContainerFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final StepperLayout stepper;

  /**
   * Nested binding for the header subtree, built in bind from the view found under R.id.V0.
   */
  @NonNull
  public final HeaderWithBackCloseButtonsBinding headerBinding;

  private OpinContainerFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull StepperLayout stepper,
      @NonNull HeaderWithBackCloseButtonsBinding headerBinding) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.stepper = stepper;
    this.headerBinding = headerBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpinContainerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; the root is added separately so bind sees the layout
    // root.
    View root = inflater.inflate(R.layout.opin_container_fragment, parent, false);
    // parent must be non-null when attachToParent is true, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpinContainerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpinContainerFragmentBinding bind(@NonNull View rootView) {
    // A missing required view breaks out of the block to report its id.
    int id;
    missingId: {
      id = R.id.w0;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.y0;
      StepperLayout stepper = ViewBindings.findChildViewById(rootView, id);
      if (stepper == null) {
        break missingId;
      }

      id = R.id.V0;
      // The header is fetched as a raw View and null-checked before wrapping, since the wrapper is
      // stored as a required field.
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      HeaderWithBackCloseButtonsBinding binding_opinHeaderView = HeaderWithBackCloseButtonsBinding.bind(headerBinding);

      // The cast requires the layout root to be a ConstraintLayout, or ClassCastException is
      // thrown.
      return new OpinContainerFragmentBinding((ConstraintLayout) rootView, contentContainer,
          stepper, binding_opinHeaderView);
    }
    // id still holds the lookup that failed; for example, a missing stepper leaves it at R.id.y0.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
