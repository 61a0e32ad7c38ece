/*
 * Binds a layout whose root view is itself a ProgressBar, so bind does no child lookups. It checks
 * the view for null, casts it, and stores the same object as both the root and progressbar.
 */
package de.melretix.wlvp.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.melretix.wlvp.ui.R;

public final class VirtualPortfolioExternalBuyViewBinding implements ViewBinding {
  /**
   * Same object as progressbar; returned by getRoot.
   */
  @NonNull
  private final ProgressBar rootView;

  @NonNull
  public final ProgressBar progressbar;

  private VirtualPortfolioExternalBuyViewBinding(@NonNull ProgressBar rootView,
      @NonNull ProgressBar progressbar) {
    this.rootView = rootView;
    this.progressbar = progressbar;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualPortfolioExternalBuyViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent must be non-null when attachToParent is true, because the add below uses it.
    View root = inflater.inflate(R.layout.virtual_portfolio_external_buy_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualPortfolioExternalBuyViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualPortfolioExternalBuyViewBinding bind(@NonNull View rootView) {
    // Needed because casting null succeeds in Java, so without it a null view would be stored.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a ProgressBar.
    ProgressBar progressbar = (ProgressBar) rootView;

    return new VirtualPortfolioExternalBuyViewBinding((ProgressBar) rootView, progressbar);
  }
}
