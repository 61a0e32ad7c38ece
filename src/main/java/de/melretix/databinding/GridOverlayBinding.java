package de.melretix.databinding;

import androidx.annotation.NonNull;
import androidx.gridlayout.widget.GridLayout;
import androidx.viewbinding.ViewBinding;

/**
 * Binding that exposes only its root GridLayout through getRoot.
 */
public final class GridOverlayBinding implements ViewBinding {
  @NonNull
  private GridLayout rootView;

  @Override
  @NonNull
  public GridLayout getRoot() {
    return rootView;
  }
}
