/*
 * Binds the tpp_modal_container_fragment layout, whose root is a ConstraintLayout, to a
 * FrameLayout container and a nested binding for an included header. Both inflate overloads end in
 * bind, which finds the container first and the header view second. A missing view stops the
 * search, and its resource name is reported in a NullPointerException. The header view is not
 * stored itself but handed to HeaderWithBackCloseButtonsBinding.bind, so callers reach its
 * children through cBounceDismiss.
 */
package de.melretix.tpp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.databinding.HeaderWithBackCloseButtonsBinding;
import de.melretix.tpp.R;

public final class TppModalContainerFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final HeaderWithBackCloseButtonsBinding cBounceDismiss;

  private TppModalContainerFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout container, @NonNull HeaderWithBackCloseButtonsBinding cBounceDismiss) {
    this.rootView = rootView;
    this.container = container;
    this.cBounceDismiss = cBounceDismiss;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TppModalContainerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies LayoutParams here; attachment happens below and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.tpp_modal_container_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TppModalContainerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TppModalContainerFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.Q;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.g0;
      View cBounceDismiss = ViewBindings.findChildViewById(rootView, id);
      if (cBounceDismiss == null) {
        break missingId;
      }
      // Only the view found under R.id.g0 is passed on, so the header's own children are looked up
      // inside it rather than across rootView.
      HeaderWithBackCloseButtonsBinding binding_header = HeaderWithBackCloseButtonsBinding.bind(cBounceDismiss);

      // The cast means bind accepts only a ConstraintLayout root.
      return new TppModalContainerFragmentBinding((ConstraintLayout) rootView, container,
          binding_header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
