/*
 * Holds the LinearLayout at the root of the analyzes container fragment layout. Both inflate
 * overloads delegate to bind, and the stored view never changes after construction.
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

public final class AnalyzesContainerFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private AnalyzesContainerFragmentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AnalyzesContainerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnalyzesContainerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.analyzes_container_fragment, parent, false);
    if (attachToParent) {
      // addView is reached only when attachToParent is true, and it then needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnalyzesContainerFragmentBinding bind(@NonNull View rootView) {
    return new AnalyzesContainerFragmentBinding((LinearLayout) rootView);
  }
}
