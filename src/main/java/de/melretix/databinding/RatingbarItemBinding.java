/*
 * Wraps a layout whose root is itself a CCTextView, so there are no children to look up. bind only
 * casts the root: it never throws the missing-view error, but it throws ClassCastException if the
 * root is some other type.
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
import de.melretix.coreui.widgets.CCTextView;

public final class RatingbarItemBinding implements ViewBinding {
  @NonNull
  private final CCTextView rootView;

  private RatingbarItemBinding(@NonNull CCTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CCTextView getRoot() {
    return rootView;
  }

  /**
   * Equivalent to the three-argument inflate with no parent and no attachment.
   */
  @NonNull
  public static RatingbarItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since the root is added to it by hand.
   */
  @NonNull
  public static RatingbarItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.ratingbar_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RatingbarItemBinding bind(@NonNull View rootView) {
    // Casting the root is the whole of binding here; no id lookup can fail.
    return new RatingbarItemBinding((CCTextView) rootView);
  }
}
