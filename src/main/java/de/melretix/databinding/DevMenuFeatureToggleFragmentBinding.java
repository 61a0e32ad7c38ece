/*
 * Wraps a layout whose root is a LinearLayout and which has no child fields, so getRoot is the
 * only view it exposes. The inflate overloads build the tree and bind casts its root.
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

public final class DevMenuFeatureToggleFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private DevMenuFeatureToggleFragmentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevMenuFeatureToggleFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevMenuFeatureToggleFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so any parent only sets layout parameters; addView attaches on
    // request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dev_menu_feature_toggle_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevMenuFeatureToggleFragmentBinding bind(@NonNull View rootView) {
    // No child lookups happen, so the only possible failure is a ClassCastException when rootView
    // is not a LinearLayout.
    return new DevMenuFeatureToggleFragmentBinding((LinearLayout) rootView);
  }
}
