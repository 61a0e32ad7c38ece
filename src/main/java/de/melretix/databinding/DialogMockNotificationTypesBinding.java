/*
 * Wraps the root ConstraintLayout of the dialog_mock_notification_types layout and exposes no
 * child views. Both inflate overloads end in bind, which only casts the given view, so bind does
 * no id lookup and has no missing-view error; a root of any other type fails with
 * ClassCastException.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;

public final class DialogMockNotificationTypesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private DialogMockNotificationTypesBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMockNotificationTypesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMockNotificationTypesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can derive layout params; attaching is left to the
    // step below.
    View root = inflater.inflate(R.layout.dialog_mock_notification_types, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent, otherwise addView is called on null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMockNotificationTypesBinding bind(@NonNull View rootView) {
    return new DialogMockNotificationTypesBinding((ConstraintLayout) rootView);
  }
}
