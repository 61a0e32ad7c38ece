/*
 * Wraps the cbam_vm_cms_disclaimer_fragment layout, whose binding exposes only its LinearLayout
 * root. No child views are looked up, so bind cannot fail for a missing id.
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

public final class CbamVmCmsDisclaimerFragmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CbamVmCmsDisclaimerFragmentBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CbamVmCmsDisclaimerFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CbamVmCmsDisclaimerFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cbam_vm_cms_disclaimer_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CbamVmCmsDisclaimerFragmentBinding bind(@NonNull View rootView) {
    // The only check is the cast: a root that is not a LinearLayout throws ClassCastException,
    // while any children it holds are ignored.
    return new CbamVmCmsDisclaimerFragmentBinding((LinearLayout) rootView);
  }
}
