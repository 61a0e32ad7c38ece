/*
 * Wraps the settings layout, whose root is a CCFrameLayout, and exposes only that root. It looks
 * up no child views, so bind fails only if the root has the wrong type.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.widgets.CCFrameLayout;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  private final CCFrameLayout rootView;

  private SettingsBinding(@NonNull CCFrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CCFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the root detached, with no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params. attachToParent true requires a non-null
    // parent for addView.
    View root = inflater.inflate(R.layout.settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // No id lookups, so no missing-view exception is possible. A root that is not a CCFrameLayout
    // throws a ClassCastException.
    return new SettingsBinding((CCFrameLayout) rootView);
  }
}
