/*
 * Wraps the sca_invocation layout's LinearLayout root without exposing any child views. inflate
 * builds the tree and passes it to bind, which only casts the root.
 */
package de.melretix.coreui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.R;

public final class ScaInvocationBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ScaInvocationBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ScaInvocationBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ScaInvocationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; it is attached below when requested.
    View root = inflater.inflate(R.layout.sca_invocation, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ScaInvocationBinding bind(@NonNull View rootView) {
    // There are no lookups, so this cast is the only check: a root that is not a LinearLayout
    // throws ClassCastException.
    return new ScaInvocationBinding((LinearLayout) rootView);
  }
}
