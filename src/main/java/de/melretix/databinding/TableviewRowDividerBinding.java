/*
 * Wraps a layout's root view without exposing any children. As in TableviewRootLayoutBinding, bind
 * does no cast, so any View is accepted and binding never throws.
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

public final class TableviewRowDividerBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private TableviewRowDividerBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TableviewRowDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TableviewRowDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. The parent, when given, supplies layout parameters, and
    // attachToParent true adds the view to it, which requires a non-null parent.
    View root = inflater.inflate(R.layout.tableview_row_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TableviewRowDividerBinding bind(@NonNull View rootView) {
    return new TableviewRowDividerBinding(rootView);
  }
}
