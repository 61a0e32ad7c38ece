/*
 * Wraps the gpay_layout_provision_teaser_footer layout with a single LinearLayout root field.
 * inflate delegates to bind, which casts the root and records it for getRoot.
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

public final class GpayLayoutProvisionTeaserFooterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private GpayLayoutProvisionTeaserFooterBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpayLayoutProvisionTeaserFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpayLayoutProvisionTeaserFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Returning the inflated root needs attachToRoot false here. Attaching is done by hand below,
    // which is why a true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.gpay_layout_provision_teaser_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpayLayoutProvisionTeaserFooterBinding bind(@NonNull View rootView) {
    // A root of another type makes this throw ClassCastException.
    return new GpayLayoutProvisionTeaserFooterBinding((LinearLayout) rootView);
  }
}
