/*
 * Wraps cb_mov_main through its LinearLayout root; no inner view is bound, so the binding stores a
 * single reference.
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

public final class CbMovMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CbMovMainBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with a null parent, so layout_ attributes on the root are not applied until it is
   * added somewhere.
   */
  @NonNull
  public static CbMovMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Needs a non-null parent if attachToParent is true.
   */
  @NonNull
  public static CbMovMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cb_mov_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws ClassCastException when given a view that is not a LinearLayout.
   */
  @NonNull
  public static CbMovMainBinding bind(@NonNull View rootView) {
    return new CbMovMainBinding((LinearLayout) rootView);
  }
}
