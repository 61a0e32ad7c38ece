/*
 * Wraps a layout rooted in a ConstraintLayout that exposes no child views. Every path to an
 * instance goes through bind, so the root's type is checked once there.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;

public final class TableviewRow2ColumnsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private TableviewRow2ColumnsBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TableviewRow2ColumnsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent with no attaching returns the view detached, and no parent has supplied its
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TableviewRow2ColumnsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout parameters here. Attaching is done below by addView, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.tableview_row2_columns, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TableviewRow2ColumnsBinding bind(@NonNull View rootView) {
    // The cast throws ClassCastException for any root that is not a ConstraintLayout. There are no
    // child lookups, so this is the only way bind can fail.
    return new TableviewRow2ColumnsBinding((ConstraintLayout) rootView);
  }
}
