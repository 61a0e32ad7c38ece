package de.melretix.databinding;

import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class AnalyzesDisclaimerFragmentBinding implements ViewBinding {
  @NonNull
  private FrameLayout rootView;

  /**
   * Narrows ViewBinding's View return type to FrameLayout for callers.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

}
