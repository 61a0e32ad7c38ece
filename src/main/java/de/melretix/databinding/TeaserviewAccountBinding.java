/*
 * Wraps a ConstraintLayout-rooted layout that exposes no child views. Both inflate overloads end
 * in bind, so each instance's root has passed the ConstraintLayout cast there.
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

public final class TeaserviewAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private TeaserviewAccountBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TeaserviewAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // The view comes back detached, and with a null parent no container supplies its layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TeaserviewAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false so that the parent only lends layout parameters.
    // attachToParent true then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.teaserview_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TeaserviewAccountBinding bind(@NonNull View rootView) {
    // Any root other than a ConstraintLayout raises ClassCastException; no children are searched.
    return new TeaserviewAccountBinding((ConstraintLayout) rootView);
  }
}
