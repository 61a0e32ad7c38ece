/*
 * Gives a typed handle to the ConstraintLayout at the root of the scrollable content layout of the
 * alert create and edit screen. inflate builds the view and forwards it to bind, which can also
 * wrap a root inflated elsewhere, and getRoot returns it.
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

public final class AlertCreateEditFragmentScrollableContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private AlertCreateEditFragmentScrollableContentBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertCreateEditFragmentScrollableContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertCreateEditFragmentScrollableContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the parent, if any, only shapes LayoutParams.
    View root = inflater.inflate(R.layout.alert_create_edit_fragment_scrollable_content, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertCreateEditFragmentScrollableContentBinding bind(@NonNull View rootView) {
    // Throws ClassCastException if rootView is not a ConstraintLayout.
    return new AlertCreateEditFragmentScrollableContentBinding((ConstraintLayout) rootView);
  }
}
