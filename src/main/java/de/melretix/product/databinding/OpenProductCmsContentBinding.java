/*
 * Wraps the root ScrollView of the CMS content layout and binds no child views, so the root is the
 * only thing a caller gets from it.
 */
package de.melretix.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.product.R;

public final class OpenProductCmsContentBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Only stores the root, since bind has no lookups to run first.
   */
  private OpenProductCmsContentBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenProductCmsContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenProductCmsContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.open_product_cms_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenProductCmsContentBinding bind(@NonNull View rootView) {
    // With no lookups, bind cannot throw the missing-view exception, and a root that is not a
    // ScrollView fails here with ClassCastException.
    return new OpenProductCmsContentBinding((ScrollView) rootView);
  }
}
