package de.melretix.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.melretix.coreui.widgets.CCRelativeLayout;

/**
 * Binding with only a CCRelativeLayout root; no child views are exposed.
 */
public final class CbCashtransferModelBinding implements ViewBinding {
  @NonNull
  private CCRelativeLayout rootView;

  @Override
  @NonNull
  public CCRelativeLayout getRoot() {
    return rootView;
  }
}
