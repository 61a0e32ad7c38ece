/*
 * Binds the grid_overlay layout by its root, an androidx GridLayout, and exposes no children. The
 * inflate overloads build the tree, and bind casts the root.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;

public final class GridOverlayBinding implements ViewBinding {
  @NonNull
  private final GridLayout rootView;

  private GridOverlayBinding(@NonNull GridLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public GridLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GridOverlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GridOverlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root itself. The manual addView then attaches it and
    // needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.grid_overlay, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GridOverlayBinding bind(@NonNull View rootView) {
    // The root must be the androidx GridLayout; a different type, including the platform
    // GridLayout class, throws ClassCastException.
    return new GridOverlayBinding((GridLayout) rootView);
  }
}
