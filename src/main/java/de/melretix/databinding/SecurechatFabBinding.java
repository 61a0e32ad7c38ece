/*
 * Wraps a layout whose root is taken as a plain View. bind neither casts nor looks up children, so
 * any view is accepted and bind never throws.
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

public final class SecurechatFabBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private SecurechatFabBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static SecurechatFabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Adds the root to parent itself only when attachToParent is true; parent must then be non-null.
   */
  @NonNull
  public static SecurechatFabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.securechat_fab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurechatFabBinding bind(@NonNull View rootView) {
    // No lookups and no cast, so this cannot fail for a non-null root.
    return new SecurechatFabBinding(rootView);
  }
}
