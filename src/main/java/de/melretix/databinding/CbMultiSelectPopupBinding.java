/*
 * Exposes the RelativeLayout root of cb_multi_select_popup with inflate and bind entry points; no
 * child views are looked up.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;

public final class CbMultiSelectPopupBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Private; reached only from bind after the cast.
   */
  private CbMultiSelectPopupBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CbMultiSelectPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates detached and attaches with addView only when asked; a null parent with attachToParent
   * true throws.
   */
  @NonNull
  public static CbMultiSelectPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cb_multi_select_popup, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs the RelativeLayout root of this layout; other types fail the cast.
   */
  @NonNull
  public static CbMultiSelectPopupBinding bind(@NonNull View rootView) {
    return new CbMultiSelectPopupBinding((RelativeLayout) rootView);
  }
}
