/*
 * Wraps the trading-experience layout, which has a ScrollView root and no child fields. bind does
 * nothing but cast the root, so a root of another class fails with ClassCastException.
 */
package de.melretix.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.product.R;

public final class OpenProductTradingExperienceFragmentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private OpenProductTradingExperienceFragmentBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenProductTradingExperienceFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Overload with no parent: the root gets no parent-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenProductTradingExperienceFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root itself reaches bind; addView runs only on request
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.open_product_trading_experience_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenProductTradingExperienceFragmentBinding bind(@NonNull View rootView) {
    return new OpenProductTradingExperienceFragmentBinding((ScrollView) rootView);
  }
}
