/*
 * Gives typed access to the banking_container_modal_window layout: a ConstraintLayout root with a
 * FrameLayout content frame and an included header, exposed through its own
 * HeaderWithBackCloseButtonsBinding. inflate creates the tree and passes it to bind. bind either
 * returns a complete binding or throws a NullPointerException naming the first missing id.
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
import de.melretix.coreui.databinding.HeaderWithBackCloseButtonsBinding;

public final class BankingContainerModalWindowBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final FrameLayout contentFrame;

  /**
   * Holds the nested binding built from the included header view, not the header View itself.
   */
  @NonNull
  public final HeaderWithBackCloseButtonsBinding headerBinding;

  private BankingContainerModalWindowBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull FrameLayout contentFrame, @NonNull HeaderWithBackCloseButtonsBinding headerBinding) {
    this.rootLayout = rootLayout;
    this.contentFrame = contentFrame;
    this.headerBinding = headerBinding;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static BankingContainerModalWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BankingContainerModalWindowBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each search, so a break leaves it at the failed lookup for the message
    // below.
    missingId: {
      id = R.id.v;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.I;
      View headerBinding = ViewBindings.findChildViewById(rootView, id);
      if (headerBinding == null) {
        break missingId;
      }
      // Runs only after the header view was found, so the nested bind never receives null.
      HeaderWithBackCloseButtonsBinding binding_headerBinding = HeaderWithBackCloseButtonsBinding.bind(headerBinding);

      // The root is cast to ConstraintLayout without a check, so another root type fails with a
      // ClassCastException.
      return new BankingContainerModalWindowBinding((ConstraintLayout) rootView, contentFrame,
          binding_headerBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static BankingContainerModalWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attachToRoot false supplies layout params without attaching.
    // attachToParent true calls addView on the parent, so the parent must then be non-null.
    View root = inflater.inflate(R.layout.banking_container_modal_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
