package de.melretix.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.melretix.coreui.widgets.CCTextView;

/**
 * Root is a single CCTextView; the layout has no bound child views.
 */
public final class RatingbarItemBinding implements ViewBinding {
  @NonNull
  private CCTextView rootView;

  @Override
  @NonNull
  public CCTextView getRoot() {
    return rootView;
  }
}
