/*
 * Wraps the root RelativeLayout of cb_header_with_search, giving a typed getRoot and the usual
 * inflate and bind entry points without holding any child view.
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

public final class CbHeaderWithSearchBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private CbHeaderWithSearchBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout_ attributes stay unapplied until the caller
   * attaches it somewhere.
   */
  @NonNull
  public static CbHeaderWithSearchBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CbHeaderWithSearchBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cb_header_with_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only casts the given view; it must be the RelativeLayout root of this layout.
   */
  @NonNull
  public static CbHeaderWithSearchBinding bind(@NonNull View rootView) {
    return new CbHeaderWithSearchBinding((RelativeLayout) rootView);
  }
}
