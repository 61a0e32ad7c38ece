package de.melretix.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Used to display the analyst recommendations.
 *
 */

public final class CbMovAnalystRecommendationsBinding implements ViewBinding {
  /**
   * Root of the recommendations layout, returned by getRoot typed as a LinearLayout.
   */
  @NonNull
  private LinearLayout rootView;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
