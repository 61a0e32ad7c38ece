/*
 * Wraps a shared header layout whose root is a LinearLayout and exposes only that root. inflate
 * inflates the layout detached, adds it to parent when requested and passes it to bind, which
 * performs a single cast and looks up no children.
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

public final class CbCashtransferTemplateCommonHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CbCashtransferTemplateCommonHeaderBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Equivalent to the three-argument overload with a null parent and attachToParent false, so the
   * header comes back detached.
   */
  @NonNull
  public static CbCashtransferTemplateCommonHeaderBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent lends layout parameters during inflation; the root is added to it only when
   * attachToParent is true, and parent must then be non-null.
   */
  @NonNull
  public static CbCashtransferTemplateCommonHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cb_cashtransfer_template_common_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No child lookups; a root of another class fails with ClassCastException.
   */
  @NonNull
  public static CbCashtransferTemplateCommonHeaderBinding bind(@NonNull View rootView) {
    return new CbCashtransferTemplateCommonHeaderBinding((LinearLayout) rootView);
  }
}
