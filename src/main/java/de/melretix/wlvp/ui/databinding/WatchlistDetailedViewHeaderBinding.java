/*
 * Wraps the detailed watchlist header layout, exposing just its ConstraintLayout root; no child
 * view is looked up. The short inflate passes a null parent and no attach to the long form. The
 * long form inflates against parent, adds the view only when asked, and hands the root to bind.
 */
package de.melretix.wlvp.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.wlvp.ui.R;

public final class WatchlistDetailedViewHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private WatchlistDetailedViewHeaderBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WatchlistDetailedViewHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WatchlistDetailedViewHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.watchlist_detailed_view_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WatchlistDetailedViewHeaderBinding bind(@NonNull View rootView) {
    // No required children exist here, so the only way bind fails is a root that is not a
    // ConstraintLayout, which throws ClassCastException.
    return new WatchlistDetailedViewHeaderBinding((ConstraintLayout) rootView);
  }
}
