package de.melretix.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.melretix.coreui.widgets.horizontalScroller.CCHorizontalScrollerTab;

/**
 * View binding whose root is a CCHorizontalScrollerTab, returned by getRoot without casting.
 */
public final class CbHorizontalTabBinding implements ViewBinding {
  @NonNull
  private CCHorizontalScrollerTab rootView;

  @NonNull
  @Override
  public CCHorizontalScrollerTab getRoot() {
    return rootView;
  }
}
