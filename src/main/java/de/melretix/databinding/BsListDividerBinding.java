/*
 * Binds the HeaderLayout at the root of a list divider layout. The view is created by inflate or
 * supplied to bind, and getRoot returns it as a HeaderLayout.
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
import de.melretix.widgets.bottomsheet.HeaderLayout;

public final class BsListDividerBinding implements ViewBinding {
  @NonNull
  private final HeaderLayout rootView;

  private BsListDividerBinding(@NonNull HeaderLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public HeaderLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BsListDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BsListDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the divider root itself is returned and any parent only supplies
    // LayoutParams.
    View root = inflater.inflate(R.layout.bs_list_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BsListDividerBinding bind(@NonNull View rootView) {
    // Throws ClassCastException unless rootView is a HeaderLayout.
    return new BsListDividerBinding((HeaderLayout) rootView);
  }
}
