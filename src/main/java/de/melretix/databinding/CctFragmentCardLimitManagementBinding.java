package de.melretix.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.melretix.coreui.widgets.CCRelativeLayout;

/**
 * Exposes only its CCRelativeLayout root; no child views are bound here at all.
 */
public final class CctFragmentCardLimitManagementBinding implements ViewBinding {
  @NonNull
  private CCRelativeLayout rootView;

  @Override
  @NonNull
  public CCRelativeLayout getRoot() {
    return rootView;
  }
}
