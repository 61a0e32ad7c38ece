/*
 * Binds a layout whose root is the custom view CBCustomBarView, so the binding holds that one view
 * and no children. inflate inflates detached, attaches on request and passes the root to bind,
 * which casts it to that type.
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
import de.melretix.widgets.barchart.CBCustomBarView;

public final class CbBarCustomLayoutBinding implements ViewBinding {
  @NonNull
  private final CBCustomBarView rootView;

  private CbBarCustomLayoutBinding(@NonNull CBCustomBarView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CBCustomBarView getRoot() {
    return rootView;
  }

  /**
   * Calls the full overload with a null parent and no attachment, returning an unattached root.
   */
  @NonNull
  public static CbBarCustomLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attaching is a separate addView step after inflation, so parent must be non-null whenever
   * attachToParent is true.
   */
  @NonNull
  public static CbBarCustomLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cb_bar_custom_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with ClassCastException if the root is not a CBCustomBarView or subclass.
   */
  @NonNull
  public static CbBarCustomLayoutBinding bind(@NonNull View rootView) {
    return new CbBarCustomLayoutBinding((CBCustomBarView) rootView);
  }
}
