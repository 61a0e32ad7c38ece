package de.melretix.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.melretix.widgets.DotProgressBar;

/**
 * Root is the DotProgressBar itself; no child views are bound.
 */
public final class SecurechatListItemLoadingBinding implements ViewBinding {
  @NonNull
  private DotProgressBar rootView;

  @Override
  @NonNull
  public DotProgressBar getRoot() {
    return rootView;
  }
}
