/*
 * Keeps the LinearLayout root of cb_mov_main_header and offers inflate and bind; the binding adds
 * no lookups of its own.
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

/**
 * Used to display the header of the main page.
 *
 */

public final class CbMovMainHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Private; bind is the single creation path and does only the cast.
   */
  private CbMovMainHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CbMovMainHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching so the layout root is returned, then adds it to parent when asked;
   * parent must then be non-null.
   */
  @NonNull
  public static CbMovMainHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cb_mov_main_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Any root other than a LinearLayout fails the cast.
   */
  @NonNull
  public static CbMovMainHeaderBinding bind(@NonNull View rootView) {
    return new CbMovMainHeaderBinding((LinearLayout) rootView);
  }
}
