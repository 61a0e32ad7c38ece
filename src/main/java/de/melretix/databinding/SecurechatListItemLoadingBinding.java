/*
 * Wraps a layout whose root is a DotProgressBar, with no child fields. bind only casts the root. A
 * root of another type fails with ClassCastException, and nothing else can make binding fail.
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
import de.melretix.widgets.DotProgressBar;

public final class SecurechatListItemLoadingBinding implements ViewBinding {
  @NonNull
  private final DotProgressBar rootView;

  private SecurechatListItemLoadingBinding(@NonNull DotProgressBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public DotProgressBar getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment.
   */
  @NonNull
  public static SecurechatListItemLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Adds the root to parent by hand only when attachToParent is true, so parent must then be
   * non-null.
   */
  @NonNull
  public static SecurechatListItemLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.securechat_list_item_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurechatListItemLoadingBinding bind(@NonNull View rootView) {
    // The cast is the sole check; no child lookups can fail.
    return new SecurechatListItemLoadingBinding((DotProgressBar) rootView);
  }
}
