package de.melretix.coreui.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.melretix.coreui.widgets.CCTextView;

/**
 * The root is itself the text view; no children are bound.
 */
public final class SimpleTextviewRowBinding implements ViewBinding {
  @NonNull
  private CCTextView rootView;

  @Override
  @NonNull
  public CCTextView getRoot() {
    return rootView;
  }

}
