/*
 * Wraps a row inflated from cb_mov_analyst_reco_row by its LinearLayout root; each inflate builds
 * a fresh row and binding.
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
 * Used to display the analyst reco rows.
 *
 */

public final class CbMovAnalystRecoRowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CbMovAnalystRecoRowBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the row's root has no layout params until it is added to a
   * container.
   */
  @NonNull
  public static CbMovAnalystRecoRowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Requires a non-null parent when attachToParent is true.
   */
  @NonNull
  public static CbMovAnalystRecoRowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cb_mov_analyst_reco_row, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only casts; it does not look up or check any child view.
   */
  @NonNull
  public static CbMovAnalystRecoRowBinding bind(@NonNull View rootView) {
    return new CbMovAnalystRecoRowBinding((LinearLayout) rootView);
  }
}
