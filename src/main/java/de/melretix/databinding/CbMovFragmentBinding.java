package de.melretix.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.melretix.coreui.widgets.CCRelativeLayout;

/**
 * View binding whose getRoot returns the root typed as a CCRelativeLayout.
 */
public final class CbMovFragmentBinding implements ViewBinding {
  @NonNull
  private CCRelativeLayout rootView;

  @NonNull
  @Override
  public CCRelativeLayout getRoot() {
    return rootView;
  }
}
