package de.melretix.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.melretix.widgets.bottomsheet.ClosableSlidingLayout;

public final class BottomSheetDialogBinding implements ViewBinding {
  @NonNull
  private ClosableSlidingLayout rootView;

  /**
   * Narrows ViewBinding's View return type to ClosableSlidingLayout for callers.
   */
  @Override
  @NonNull
  public ClosableSlidingLayout getRoot() {
    return rootView;
  }

}
