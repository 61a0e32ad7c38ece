package de.melretix.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import de.melretix.widgets.barchart.CBCustomBarView;

/**
 * Binding whose root is itself the custom bar view; no children are exposed.
 */
public final class CbBarCustomLayoutBinding implements ViewBinding {
  @NonNull
  private CBCustomBarView rootView;

  @Override
  @NonNull
  public CBCustomBarView getRoot() {
    return rootView;
  }
}
