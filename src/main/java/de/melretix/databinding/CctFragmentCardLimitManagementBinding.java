/*
 * Wraps the root CCRelativeLayout of R.layout.cct_fragment_card_limit_management and exposes no
 * children, so binding is a cast of the root.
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
import de.melretix.coreui.widgets.CCRelativeLayout;

public final class CctFragmentCardLimitManagementBinding implements ViewBinding {
  @NonNull
  private final CCRelativeLayout rootView;

  private CctFragmentCardLimitManagementBinding(@NonNull CCRelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CCRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CctFragmentCardLimitManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the returned root is detached and has no container layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CctFragmentCardLimitManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False stops the inflater from attaching the view. Attaching is left to the explicit addView,
    // which requires a non-null parent when requested.
    View root = inflater.inflate(R.layout.cct_fragment_card_limit_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CctFragmentCardLimitManagementBinding bind(@NonNull View rootView) {
    // Without child lookups this cannot report a missing view; it throws ClassCastException only
    // if the root is not a CCRelativeLayout.
    return new CctFragmentCardLimitManagementBinding((CCRelativeLayout) rootView);
  }
}
