/*
 * Wraps the root of R.layout.cc_watchlist_item_edit_grid_row as a plain View with no child fields.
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

public final class CcWatchlistItemEditGridRowBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private CcWatchlistItemEditGridRowBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CcWatchlistItemEditGridRowBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the result is detached and has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CcWatchlistItemEditGridRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, if present, only shapes layout parameters. Attaching happens below, and needs a
    // non-null parent, when attachToParent is true.
    View root = inflater.inflate(R.layout.cc_watchlist_item_edit_grid_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CcWatchlistItemEditGridRowBinding bind(@NonNull View rootView) {
    // No cast and no lookups: any view is accepted, so this bind cannot throw.
    return new CcWatchlistItemEditGridRowBinding(rootView);
  }
}
