/*
 * Holds the ClosableSlidingLayout at the root of the bottom sheet dialog layout. The view comes
 * from inflate or a direct bind call, and getRoot returns it as that type.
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
import de.melretix.widgets.bottomsheet.ClosableSlidingLayout;

public final class BottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private final ClosableSlidingLayout rootView;

  private BottomSheetDialogBinding(@NonNull ClosableSlidingLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ClosableSlidingLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes LayoutParams here; attaching is handled by the next step.
    View root = inflater.inflate(R.layout.bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomSheetDialogBinding bind(@NonNull View rootView) {
    // rootView must be a ClosableSlidingLayout, or the cast throws ClassCastException.
    return new BottomSheetDialogBinding((ClosableSlidingLayout) rootView);
  }
}
