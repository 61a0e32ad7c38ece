/*
 * Wraps a layout that has only a FrameLayout root and no child references, so the binding exposes
 * nothing but getRoot. Both inflate overloads lead to bind, which casts the root.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;

public final class DevMenuContainerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private DevMenuContainerBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DevMenuContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DevMenuContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, shapes the root's layout parameters; addView attaches it only on
    // request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dev_menu_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DevMenuContainerBinding bind(@NonNull View rootView) {
    // With no children looked up, nothing can be reported missing; the cast throws
    // ClassCastException if rootView is not a FrameLayout.
    return new DevMenuContainerBinding((FrameLayout) rootView);
  }
}
