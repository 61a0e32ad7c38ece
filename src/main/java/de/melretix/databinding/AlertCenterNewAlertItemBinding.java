package de.melretix.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.melretix.coreui.widgets.CCRelativeLayout;

public final class AlertCenterNewAlertItemBinding implements ViewBinding {
  @NonNull
  private CCRelativeLayout rootView;

  /**
   * Narrows ViewBinding's View return type to CCRelativeLayout for callers.
   */
  @Override
  @NonNull
  public CCRelativeLayout getRoot() {
    return rootView;
  }

}
