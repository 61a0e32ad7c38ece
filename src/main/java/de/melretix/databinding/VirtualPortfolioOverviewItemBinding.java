/*
 * Wraps a layout rooted in a LinearLayout that exposes no child views. Both inflate overloads end
 * in bind, so every instance holds a root that has passed the LinearLayout cast.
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

public final class VirtualPortfolioOverviewItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private VirtualPortfolioOverviewItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualPortfolioOverviewItemBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent and no attaching return the view detached, with no container supplying its
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VirtualPortfolioOverviewItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only lends layout parameters. attachToParent
    // true then adds the view and needs a non-null parent.
    View root = inflater.inflate(R.layout.virtual_portfolio_overview_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VirtualPortfolioOverviewItemBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a LinearLayout; no children are looked up.
    return new VirtualPortfolioOverviewItemBinding((LinearLayout) rootView);
  }
}
