/*
 * Wraps the process-container layout and exposes only its LinearLayout root. bind simply casts
 * that root, so no child lookups happen and no missing-view error can arise.
 */
package de.melretix.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.product.R;

public final class OpenProductProcessContainerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private OpenProductProcessContainerBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenProductProcessContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenProductProcessContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the inflated root, not parent, is returned; addView attaches
    // it on request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.open_product_process_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenProductProcessContainerBinding bind(@NonNull View rootView) {
    return new OpenProductProcessContainerBinding((LinearLayout) rootView);
  }
}
