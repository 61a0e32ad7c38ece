package de.melretix.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class AnalyzesDisplayOptionsFragmentBinding implements ViewBinding {
  @NonNull
  private ConstraintLayout rootView;

  /**
   * Narrows ViewBinding's View return type to ConstraintLayout for callers.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

}
