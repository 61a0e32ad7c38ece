package de.melretix.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Used to display the News widget.
 *
 */

public final class CbMovNewsWidgetBinding implements ViewBinding {
  /**
   * Root of the News widget, returned by getRoot typed as a LinearLayout.
   */
  @NonNull
  private LinearLayout rootView;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
