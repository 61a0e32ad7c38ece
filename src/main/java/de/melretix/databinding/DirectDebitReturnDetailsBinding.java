package de.melretix.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.melretix.coreui.widgets.CCRelativeLayout;

/**
 * Root-only binding that exposes a CCRelativeLayout root and no child views.
 */
public final class DirectDebitReturnDetailsBinding implements ViewBinding {
  @NonNull
  private CCRelativeLayout rootView;

  @Override
  @NonNull
  public CCRelativeLayout getRoot() {
    return rootView;
  }
}
