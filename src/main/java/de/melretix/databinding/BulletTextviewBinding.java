package de.melretix.databinding;

import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BulletTextviewBinding implements ViewBinding {
  @NonNull
  private RelativeLayout rootView;

  /**
   * Narrows ViewBinding's View return type to RelativeLayout for callers.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

}
