/*
 * Wraps the root LinearLayout of R.layout.cc_watchlist_create_edit with no child fields, so
 * binding is just a cast of the root.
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

public final class CcWatchlistCreateEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CcWatchlistCreateEditBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CcWatchlistCreateEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Calls the three-argument form with no parent, so nothing is attached and no container layout
    // parameters apply.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CcWatchlistCreateEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. Attaching is done by the explicit addView, which requires
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.cc_watchlist_create_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CcWatchlistCreateEditBinding bind(@NonNull View rootView) {
    // bind does no lookups; a root that is not a LinearLayout fails with ClassCastException.
    return new CcWatchlistCreateEditBinding((LinearLayout) rootView);
  }
}
