/*
 * Wraps the root CCRelativeLayout of R.layout.cct_fragment_card_management with no child fields,
 * so bind reduces to a cast of the root.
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

public final class CctFragmentCardManagementBinding implements ViewBinding {
  @NonNull
  private final CCRelativeLayout rootView;

  private CctFragmentCardManagementBinding(@NonNull CCRelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CCRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CctFragmentCardManagementBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attach request, so the view comes back detached and has no container
    // layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CctFragmentCardManagementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout parameters. The view joins parent below only when
    // attachToParent is true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.cct_fragment_card_management, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CctFragmentCardManagementBinding bind(@NonNull View rootView) {
    // No ids are checked; a root of another type fails with ClassCastException.
    return new CctFragmentCardManagementBinding((CCRelativeLayout) rootView);
  }
}
