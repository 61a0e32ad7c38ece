/*
 * Wraps a layout whose root is a FrameLayout and which exposes no child views. Both inflate
 * overloads end in bind, whose only check is the cast of the root.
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

public final class TableviewRow1ColumnBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private TableviewRow1ColumnBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TableviewRow1ColumnBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TableviewRow1ColumnBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent supply layout parameters without
    // adding the view. attachToParent true then adds it, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.tableview_row1_column, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TableviewRow1ColumnBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the view is not a FrameLayout; no children are looked up.
    return new TableviewRow1ColumnBinding((FrameLayout) rootView);
  }
}
