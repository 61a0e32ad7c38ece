/*
 * Wraps the gpay_cards_fragment_cards_list layout with no child fields. Both inflate overloads
 * funnel into bind, which only casts the inflated root, so any access to children has to go
 * through getRoot.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;

/**
 * Binding that exposes only its root SwipeRefreshLayout through getRoot.
 */
public final class GpayCardsFragmentCardsListBinding implements ViewBinding {
  @NonNull
  private final SwipeRefreshLayout rootView;

  private GpayCardsFragmentCardsListBinding(@NonNull SwipeRefreshLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpayCardsFragmentCardsListBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form inflates without a parent, so the root is not attached and gets no
    // layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpayCardsFragmentCardsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false returns the layout root itself; a true attachToParent then needs a non-null parent for
    // addView.
    View root = inflater.inflate(R.layout.gpay_cards_fragment_cards_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpayCardsFragmentCardsListBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if the root is not a SwipeRefreshLayout.
    return new GpayCardsFragmentCardsListBinding((SwipeRefreshLayout) rootView);
  }
}
