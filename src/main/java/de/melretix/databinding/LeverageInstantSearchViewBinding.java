/*
 * Binds a layout that exposes nothing but its LinearLayout root. With no child fields, bind only
 * checks the root's type by casting.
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

public final class LeverageInstantSearchViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private LeverageInstantSearchViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LeverageInstantSearchViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LeverageInstantSearchViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated unattached and returned as is. parent supplies layout params and, only
    // when attachToParent is true, serves as the container the root is added to.
    View root = inflater.inflate(R.layout.leverage_instant_search_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LeverageInstantSearchViewBinding bind(@NonNull View rootView) {
    // ClassCastException results if the root is not a LinearLayout.
    return new LeverageInstantSearchViewBinding((LinearLayout) rootView);
  }
}
