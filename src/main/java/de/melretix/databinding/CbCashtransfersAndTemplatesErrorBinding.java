package de.melretix.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.melretix.coreui.widgets.CCTextView;

/**
 * Binding whose root is itself a single text view; no children are exposed.
 */
public final class CbCashtransfersAndTemplatesErrorBinding implements ViewBinding {
  @NonNull
  private CCTextView rootView;

  @Override
  @NonNull
  public CCTextView getRoot() {
    return rootView;
  }
}
