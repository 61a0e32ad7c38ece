/*
 * Wraps the root LinearLayout of the finder_bottom_sheet_dialog layout and exposes no child views.
 * Both inflate overloads end in bind, which does no id lookup and only casts the given view, so a
 * root of another type fails there with ClassCastException.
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

public final class FinderBottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private FinderBottomSheetDialogBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FinderBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FinderBottomSheetDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attaching is a separate step below.
    View root = inflater.inflate(R.layout.finder_bottom_sheet_dialog, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, otherwise addView is called on null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FinderBottomSheetDialogBinding bind(@NonNull View rootView) {
    // The only check here is the cast, so no missing-view error can arise.
    return new FinderBottomSheetDialogBinding((LinearLayout) rootView);
  }
}
