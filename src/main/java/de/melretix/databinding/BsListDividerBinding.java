package de.melretix.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.melretix.widgets.bottomsheet.HeaderLayout;

public final class BsListDividerBinding implements ViewBinding {
  @NonNull
  private HeaderLayout rootView;

  /**
   * Narrows ViewBinding's View return type to HeaderLayout for callers.
   */
  @Override
  @NonNull
  public HeaderLayout getRoot() {
    return rootView;
  }

}
