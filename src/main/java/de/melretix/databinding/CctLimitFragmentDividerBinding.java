/*
 * Binds a layout whose only referenced view is its ConstraintLayout root, so bind performs no
 * lookups and cannot fail on missing children.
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

public final class CctLimitFragmentDividerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private CctLimitFragmentDividerBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CctLimitFragmentDividerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CctLimitFragmentDividerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so inflate returns the layout's root rather than parent; the
    // manual addView then attaches it and needs a non-null parent.
    View root = inflater.inflate(R.layout.cct_limit_fragment_divider, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CctLimitFragmentDividerBinding bind(@NonNull View rootView) {
    // Only the cast checks anything: a root that is not a ConstraintLayout throws a
    // ClassCastException.
    return new CctLimitFragmentDividerBinding((ConstraintLayout) rootView);
  }
}
