/*
 * Binds the ImageView that is the whole root of the more settings banner item layout. inflate
 * creates the view and calls bind, and getRoot returns the image view.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;

public final class BnvMoreSettingsItemBannerBinding implements ViewBinding {
  @NonNull
  private final ImageView rootView;

  private BnvMoreSettingsItemBannerBinding(@NonNull ImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static BnvMoreSettingsItemBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BnvMoreSettingsItemBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, only decides LayoutParams; the inflater does not attach the view.
    View root = inflater.inflate(R.layout.bnv_more_settings_item_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BnvMoreSettingsItemBannerBinding bind(@NonNull View rootView) {
    // The cast fails with ClassCastException if the root is not an ImageView.
    return new BnvMoreSettingsItemBannerBinding((ImageView) rootView);
  }
}
