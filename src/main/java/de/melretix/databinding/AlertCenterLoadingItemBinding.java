/*
 * Holds the RelativeLayout at the root of a loading item layout. inflate builds the view and
 * passes it to bind, which only casts and stores it for getRoot.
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

public final class AlertCenterLoadingItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private AlertCenterLoadingItemBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertCenterLoadingItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertCenterLoadingItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is only consulted for LayoutParams here; null is accepted and then leaves the root
    // without them.
    View root = inflater.inflate(R.layout.alert_center_loading_item, parent, false);
    // Calling with true and a null parent ends in a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertCenterLoadingItemBinding bind(@NonNull View rootView) {
    return new AlertCenterLoadingItemBinding((RelativeLayout) rootView);
  }
}
