package de.melretix.tradingcore.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * A view binding class for the layout R.layout.number_input_layout.
 */
public final class NumberInputLayoutBinding implements ViewBinding {
  @NonNull
  private View rootView;

  /**
   * Root keeps the plain View type of the ViewBinding contract.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }
}
