/*
 * Gives typed access to a layout's LinearLayout root only; inflate creates the tree and bind wraps
 * it without any lookups.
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

public final class LayoutTradingSummaryFeesBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LayoutTradingSummaryFeesBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutTradingSummaryFeesBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to calling the full overload with a null parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutTradingSummaryFeesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_trading_summary_fees, parent, false);
    // attachToParent true needs a non-null parent, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTradingSummaryFeesBinding bind(@NonNull View rootView) {
    // bind never looks for child views, so the only possible failure is this cast.
    return new LayoutTradingSummaryFeesBinding((LinearLayout) rootView);
  }
}
