/*
 * Holds the RelativeLayout root of one layout and nothing more. inflate and bind differ only in
 * whether the view tree is created here or passed in.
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

public final class LayoutAlertPopupWindowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private LayoutAlertPopupWindowBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAlertPopupWindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAlertPopupWindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root comes back detached, and a non-null parent lends it layout params.
    // attachToParent true makes the next step add the root, which needs parent.
    View root = inflater.inflate(R.layout.layout_alert_popup_window, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAlertPopupWindowBinding bind(@NonNull View rootView) {
    // No children are bound, so the cast to RelativeLayout is the only way bind can fail.
    return new LayoutAlertPopupWindowBinding((RelativeLayout) rootView);
  }
}
