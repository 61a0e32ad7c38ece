/*
 * Exposes the gpay_fragment_card_verification layout only through its RelativeLayout root, with no
 * field per child. The inflate overloads delegate to bind, which performs the single cast.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;

public final class GpayFragmentCardVerificationBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private GpayFragmentCardVerificationBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpayFragmentCardVerificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpayFragmentCardVerificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the layout root as the return value; addView on parent then needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.gpay_fragment_card_verification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpayFragmentCardVerificationBinding bind(@NonNull View rootView) {
    // Casting fails with ClassCastException unless the view passed in is a RelativeLayout.
    return new GpayFragmentCardVerificationBinding((RelativeLayout) rootView);
  }
}
