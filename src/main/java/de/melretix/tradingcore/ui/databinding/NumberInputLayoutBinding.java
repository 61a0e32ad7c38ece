/*
 * Holds the root view of the inflated layout as a plain View; both inflate overloads end in bind,
 * which stores that root and looks up no child views.
 */
package de.melretix.tradingcore.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * A view binding class for the layout R.layout.number_input_layout.
 */
public final class NumberInputLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private NumberInputLayoutBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NumberInputLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NumberInputLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated with attachToParent false, so the layout root itself is returned rather than
    // the parent; attaching is done by hand below.
    View root = inflater.inflate(R.layout.number_input_layout, parent, false);
    // A null parent with attachToParent true throws a NullPointerException here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NumberInputLayoutBinding bind(@NonNull View rootView) {
    // No cast is made, so any view is accepted as the root.
    return new NumberInputLayoutBinding(rootView);
  }
}
