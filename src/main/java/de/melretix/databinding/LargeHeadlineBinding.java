package de.melretix.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.melretix.coreui.widgets.CCTextView;

/**
 * The whole layout is a single CCTextView, exposed as the root.
 */
public final class LargeHeadlineBinding implements ViewBinding {
  @NonNull
  private CCTextView rootView;

  @Override
  @NonNull
  public CCTextView getRoot() {
    return rootView;
  }
}
