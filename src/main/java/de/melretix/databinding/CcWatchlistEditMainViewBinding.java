/*
 * Wraps the root LinearLayout of R.layout.cc_watchlist_edit_main_view with no child fields, so
 * bind reduces to casting the root.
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

public final class CcWatchlistEditMainViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CcWatchlistEditMainViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CcWatchlistEditMainViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach request, so the returned root is detached and has no
    // container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CcWatchlistEditMainViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only reads parent for layout parameters. The addView below attaches the view on
    // request and needs a non-null parent.
    View root = inflater.inflate(R.layout.cc_watchlist_edit_main_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CcWatchlistEditMainViewBinding bind(@NonNull View rootView) {
    // With no lookups there is no missing-view error; a root of another type throws
    // ClassCastException.
    return new CcWatchlistEditMainViewBinding((LinearLayout) rootView);
  }
}
