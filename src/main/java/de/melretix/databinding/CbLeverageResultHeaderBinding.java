/*
 * Keeps the LinearLayout root of cb_leverage_result_header and offers the standard ways to create
 * or wrap it; no child views are bound.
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

public final class CbLeverageResultHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CbLeverageResultHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for inflating with no parent and no attach.
   */
  @NonNull
  public static CbLeverageResultHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Returning bind(root) keeps the result on the layout root; had the inflater attached the root
   * itself, it would have returned the parent instead.
   */
  @NonNull
  public static CbLeverageResultHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cb_leverage_result_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No lookup, just a cast to LinearLayout.
   */
  @NonNull
  public static CbLeverageResultHeaderBinding bind(@NonNull View rootView) {
    return new CbLeverageResultHeaderBinding((LinearLayout) rootView);
  }
}
