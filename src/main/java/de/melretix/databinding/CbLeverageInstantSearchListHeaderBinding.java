package de.melretix.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.melretix.coreui.widgets.CCTextView;

/**
 * View binding whose root is a single CCTextView, returned by getRoot.
 */
public final class CbLeverageInstantSearchListHeaderBinding implements ViewBinding {
  @NonNull
  private CCTextView rootView;

  @NonNull
  @Override
  public CCTextView getRoot() {
    return rootView;
  }
}
