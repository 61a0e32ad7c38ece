/*
 * Wraps the root view of a layout that exposes no child references. bind only stores the view,
 * with no cast and no lookups, so it accepts any View and cannot fail.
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

public final class TableviewRootLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private TableviewRootLayoutBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TableviewRootLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TableviewRootLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. If attachToParent is true the view is then added to parent,
    // which must not be null in that case.
    View root = inflater.inflate(R.layout.tableview_root_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TableviewRootLayoutBinding bind(@NonNull View rootView) {
    return new TableviewRootLayoutBinding(rootView);
  }
}
