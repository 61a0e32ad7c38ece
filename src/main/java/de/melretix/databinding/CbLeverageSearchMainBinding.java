package de.melretix.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.melretix.coreui.widgets.CCRelativeLayout;

/**
 * View binding exposing a CCRelativeLayout root through the narrowed getRoot type.
 */
public final class CbLeverageSearchMainBinding implements ViewBinding {
  @NonNull
  private CCRelativeLayout rootView;

  @NonNull
  @Override
  public CCRelativeLayout getRoot() {
    return rootView;
  }
}
