package de.melretix.databinding;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class BnvMoreSettingsItemBannerBinding implements ViewBinding {
  @NonNull
  private ImageView rootView;

  /**
   * Narrows ViewBinding's View return type to ImageView for callers.
   */
  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

}
