/*
 * Gives a typed handle to the FrameLayout at the root of its layout resource. Both inflate
 * overloads funnel into bind, which can also wrap a view inflated elsewhere, and getRoot hands
 * that view back.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;

public final class AddToGoogleWalletButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private AddToGoogleWalletButtonBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AddToGoogleWalletButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AddToGoogleWalletButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so a given parent only supplies LayoutParams; attaching, when
    // asked, happens in the next step.
    View root = inflater.inflate(R.layout.add_to_google_wallet_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AddToGoogleWalletButtonBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if rootView is not a FrameLayout.
    return new AddToGoogleWalletButtonBinding((FrameLayout) rootView);
  }
}
