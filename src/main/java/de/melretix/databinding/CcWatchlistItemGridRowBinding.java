/*
 * Wraps the root RelativeLayout of R.layout.cc_watchlist_item_grid_row and exposes no children, so
 * bind is just a cast of the root.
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

public final class CcWatchlistItemGridRowBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private CcWatchlistItemGridRowBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CcWatchlistItemGridRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so nothing is attached and no container layout parameters apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CcWatchlistItemGridRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached. The addView below attaches the view only when asked, and then parent must
    // be non-null.
    View root = inflater.inflate(R.layout.cc_watchlist_item_grid_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CcWatchlistItemGridRowBinding bind(@NonNull View rootView) {
    // With no lookups, the only possible failure is a ClassCastException for a root that is not a
    // RelativeLayout.
    return new CcWatchlistItemGridRowBinding((RelativeLayout) rootView);
  }
}
