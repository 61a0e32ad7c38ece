package de.melretix.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.melretix.widgets.CCFrameLayout;

/**
 * Exposes only the root view, with no child view fields.
 */
public final class SettingsBinding implements ViewBinding {
  @NonNull
  private CCFrameLayout rootView;

  @Override
  @NonNull
  public CCFrameLayout getRoot() {
    return rootView;
  }
}
