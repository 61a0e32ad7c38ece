/*
 * Wraps a layout whose root is a RelativeLayout and which has no child fields, so getRoot is the
 * only view it exposes. The inflate overloads build the tree and bind casts its root.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;

public final class DialogAlertMockingPreferencesBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private DialogAlertMockingPreferencesBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAlertMockingPreferencesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAlertMockingPreferencesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent, if passed, only supplies layout parameters; addView attaches the root when asked
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_alert_mocking_preferences, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAlertMockingPreferencesBinding bind(@NonNull View rootView) {
    // No children are resolved, so this cannot report a missing view; it fails only if rootView is
    // not a RelativeLayout.
    return new DialogAlertMockingPreferencesBinding((RelativeLayout) rootView);
  }
}
