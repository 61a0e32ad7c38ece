/*
 * Provides a typed handle on a layout's RelativeLayout root; inflate creates the view and bind
 * wraps an existing one. No child views are required.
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

public final class LayoutPagesFooterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private LayoutPagesFooterBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPagesFooterBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload with no parent, so the root is neither attached nor given container
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPagesFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_pages_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPagesFooterBinding bind(@NonNull View rootView) {
    // Only the root's type is checked, by this cast; a root that is not a RelativeLayout throws
    // ClassCastException.
    return new LayoutPagesFooterBinding((RelativeLayout) rootView);
  }
}
