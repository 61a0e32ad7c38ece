/*
 * Wraps a layout with a CCRelativeLayout root and exposes only that view. inflate inflates it
 * detached, attaches it to parent when asked and passes it to bind, which only performs the cast.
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

public final class CbCashtransferDeleteBinding implements ViewBinding {
  @NonNull
  private final CCRelativeLayout rootView;

  private CbCashtransferDeleteBinding(@NonNull CCRelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CCRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the full overload with a null parent and no attachment; the root gets no parent
   * layout parameters.
   */
  @NonNull
  public static CbCashtransferDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Because attachToParent leads to a call on parent, callers passing true must supply a non-null
   * parent.
   */
  @NonNull
  public static CbCashtransferDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cb_cashtransfer_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * No child lookups; a root of any class other than CCRelativeLayout fails with
   * ClassCastException.
   */
  @NonNull
  public static CbCashtransferDeleteBinding bind(@NonNull View rootView) {
    return new CbCashtransferDeleteBinding((CCRelativeLayout) rootView);
  }
}
