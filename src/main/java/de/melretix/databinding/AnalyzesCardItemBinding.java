package de.melretix.databinding;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

public final class AnalyzesCardItemBinding implements ViewBinding {
  @NonNull
  private CardView rootView;

  /**
   * Narrows ViewBinding's View return type to CardView for callers.
   */
  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

}
