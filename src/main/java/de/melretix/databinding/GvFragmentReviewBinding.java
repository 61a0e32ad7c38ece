/*
 * Gives typed access to a layout's RelativeLayout root and nothing else. bind does no child
 * lookups, so it succeeds for any RelativeLayout root.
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

public final class GvFragmentReviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private GvFragmentReviewBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GvFragmentReviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GvFragmentReviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, parent only supplies layout params and the inflated root is what comes back; the
    // explicit addView below then needs a non-null parent.
    View root = inflater.inflate(R.layout.gv_fragment_review, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GvFragmentReviewBinding bind(@NonNull View rootView) {
    // A root of any other type fails this cast with ClassCastException.
    return new GvFragmentReviewBinding((RelativeLayout) rootView);
  }
}
