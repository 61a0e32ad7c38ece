/*
 * Wraps cb_leverage_search_main by its CCRelativeLayout root, keeping no references to inner
 * views.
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
import de.melretix.coreui.widgets.CCRelativeLayout;

/**
 * Each instance owns exactly one view reference, fixed at construction; the binding holds no other
 * state.
 */
public final class CbLeverageSearchMainBinding implements ViewBinding {
  @NonNull
  private final CCRelativeLayout rootView;

  private CbLeverageSearchMainBinding(@NonNull CCRelativeLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public CCRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CbLeverageSearchMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and then calls addView itself, so bind always gets the layout root
   * rather than the parent.
   */
  @NonNull
  public static CbLeverageSearchMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cb_leverage_search_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws ClassCastException if the view is not a CCRelativeLayout.
   */
  @NonNull
  public static CbLeverageSearchMainBinding bind(@NonNull View rootView) {
    return new CbLeverageSearchMainBinding((CCRelativeLayout) rootView);
  }
}
