/*
 * Binds a layout exposed only through its RelativeLayout root. inflate builds the tree and bind
 * wraps it without looking up any child views.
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

public final class HorizontalBarLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private HorizontalBarLayoutBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HorizontalBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and attachToParent false: the root is returned
    // unattached and without layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HorizontalBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.horizontal_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HorizontalBarLayoutBinding bind(@NonNull View rootView) {
    // Casting is the only validation, so bind throws ClassCastException when given a root that is
    // not a RelativeLayout.
    return new HorizontalBarLayoutBinding((RelativeLayout) rootView);
  }
}
