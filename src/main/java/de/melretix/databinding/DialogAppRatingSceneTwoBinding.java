/*
 * Wraps a layout whose root is a ConstraintLayout and which has no child fields, so getRoot is the
 * only view it exposes. The inflate overloads build the tree and bind casts its root.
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

public final class DialogAppRatingSceneTwoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private DialogAppRatingSceneTwoBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAppRatingSceneTwoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAppRatingSceneTwoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached so a parent only contributes layout parameters; addView attaches the root
    // only when asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_app_rating_scene_two, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAppRatingSceneTwoBinding bind(@NonNull View rootView) {
    // Nothing is looked up here, so the only failure is a ClassCastException when rootView is not
    // a ConstraintLayout.
    return new DialogAppRatingSceneTwoBinding((ConstraintLayout) rootView);
  }
}
