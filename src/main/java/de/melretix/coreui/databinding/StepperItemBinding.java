/*
 * Wraps the root of the stepper_item layout as a plain View, with no child views exposed. inflate
 * builds the tree and passes it to bind, which stores the root.
 */
package de.melretix.coreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.R;

public final class StepperItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private StepperItemBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static StepperItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StepperItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, is used only for layout params here.
    View root = inflater.inflate(R.layout.stepper_item, parent, false);
    // Attaching with a null parent makes addView throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StepperItemBinding bind(@NonNull View rootView) {
    // No cast and no lookup run, so any view is accepted as the root.
    return new StepperItemBinding(rootView);
  }
}
