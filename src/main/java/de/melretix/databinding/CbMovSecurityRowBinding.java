package de.melretix.databinding;

import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Used to display the securities rows.
 *
 */

public final class CbMovSecurityRowBinding implements ViewBinding {
  /**
   * Root of a single securities row, returned by getRoot typed as a LinearLayout.
   */
  @NonNull
  private LinearLayout rootView;

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
