package de.melretix.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.melretix.coreui.widgets.CCTextView;

/**
 * Root is a single CCTextView; no child views are bound.
 */
public final class SecurechatListItemTimeBinding implements ViewBinding {
  @NonNull
  private CCTextView rootView;

  @Override
  @NonNull
  public CCTextView getRoot() {
    return rootView;
  }
}
