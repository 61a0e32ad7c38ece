/*
 * Holds the root LinearLayout of the inflated layout; both inflate overloads end in bind, which
 * only casts and stores that root and looks up no child views.
 */
package de.melretix.tradingcore.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the layout R.layout.cc_marketselector_main.
 */
public final class CcMarketselectorMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CcMarketselectorMainBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CcMarketselectorMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CcMarketselectorMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToParent false, so the layout root itself is returned rather than
    // the parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.cc_marketselector_main, parent, false);
    // A null parent with attachToParent true throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CcMarketselectorMainBinding bind(@NonNull View rootView) {
    // Throws ClassCastException when the view is not a LinearLayout.
    return new CcMarketselectorMainBinding((LinearLayout) rootView);
  }
}
