package de.melretix.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Used to display the header of the main page.
 *
 */

public final class CbMovMainHeaderBinding implements ViewBinding {
  /**
   * Root of the main page header, returned by getRoot typed as a LinearLayout.
   */
  @NonNull
  private LinearLayout rootView;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
