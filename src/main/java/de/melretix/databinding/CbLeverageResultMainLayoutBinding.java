/*
 * Provides the CCRelativeLayout root of cb_leverage_result_main_layout with its concrete type, so
 * callers can use that class's methods on the root without casting.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CCRelativeLayout;

public final class CbLeverageResultMainLayoutBinding implements ViewBinding {
  @NonNull
  private final CCRelativeLayout rootView;

  private CbLeverageResultMainLayoutBinding(@NonNull CCRelativeLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public CCRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates detached with no parent, leaving the root's layout_ attributes unapplied until it is
   * added to a container.
   */
  @NonNull
  public static CbLeverageResultMainLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CbLeverageResultMainLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cb_leverage_result_main_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Holds no children, so binding never fails for a missing ID; only the cast to CCRelativeLayout
   * can fail.
   */
  @NonNull
  public static CbLeverageResultMainLayoutBinding bind(@NonNull View rootView) {
    return new CbLeverageResultMainLayoutBinding((CCRelativeLayout) rootView);
  }
}
