/*
 * Keeps a typed handle on the LinearLayout root of gpay_fragment_girokonto_teaser and nothing
 * else. Both inflate methods build the view tree and pass its root to bind.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;

public final class GpayFragmentGirokontoTeaserBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private GpayFragmentGirokontoTeaserBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpayFragmentGirokontoTeaserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpayFragmentGirokontoTeaserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false returns the layout root so bind can cast it. With
    // attachToParent true, parent must not be null, because addView is called on it.
    View root = inflater.inflate(R.layout.gpay_fragment_girokonto_teaser, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpayFragmentGirokontoTeaserBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a LinearLayout.
    return new GpayFragmentGirokontoTeaserBinding((LinearLayout) rootView);
  }
}
