package de.melretix.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Used to display the analyst reco rows.
 *
 */

public final class CbMovAnalystRecoRowBinding implements ViewBinding {
  /**
   * Root of a single row, returned by getRoot typed as a LinearLayout.
   */
  @NonNull
  private LinearLayout rootView;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
