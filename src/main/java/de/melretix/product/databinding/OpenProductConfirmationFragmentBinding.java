/*
 * Wraps the root RelativeLayout of the confirmation fragment layout. No child views are bound, so
 * callers reach children only through getRoot.
 */
package de.melretix.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.product.R;

public final class OpenProductConfirmationFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private OpenProductConfirmationFragmentBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenProductConfirmationFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root's layout attributes from the file are not applied until it
    // gets params from the parent it is added to.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenProductConfirmationFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false even when a parent is given. Attaching happens through
    // addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.open_product_confirmation_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenProductConfirmationFragmentBinding bind(@NonNull View rootView) {
    // No id lookups happen, so the only failure here is a ClassCastException when the view is not
    // a RelativeLayout.
    return new OpenProductConfirmationFragmentBinding((RelativeLayout) rootView);
  }
}
