/*
 * Types the LinearLayout at the root of the more settings layout. Both inflate overloads lead to
 * bind, and getRoot returns the stored view.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;

public final class BnvMoreSettingsLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private BnvMoreSettingsLayoutBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BnvMoreSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Creates a detached root with no container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BnvMoreSettingsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.bnv_more_settings_layout, parent, false);
    if (attachToParent) {
      // Needs a non-null parent; this runs only when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BnvMoreSettingsLayoutBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if rootView is not a LinearLayout.
    return new BnvMoreSettingsLayoutBinding((LinearLayout) rootView);
  }
}
