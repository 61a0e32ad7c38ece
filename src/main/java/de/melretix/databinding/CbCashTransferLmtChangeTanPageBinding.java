/*
 * Wraps a page layout whose root is a ScrollView and exposes just that root, with no child fields.
 * inflate inflates detached and optionally attaches; bind then casts the root, which is the whole
 * of its work.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;

public final class CbCashTransferLmtChangeTanPageBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private CbCashTransferLmtChangeTanPageBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Returns an unattached root inflated without a parent, so no parent layout parameters are
   * applied.
   */
  @NonNull
  public static CbCashTransferLmtChangeTanPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToRoot false, then adds the root itself when attachToParent is true; a
   * null parent is valid only when attachToParent is false.
   */
  @NonNull
  public static CbCashTransferLmtChangeTanPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cb_cash_transfer_lmt_change_tan_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root that is not a ScrollView throws ClassCastException; there are no child lookups that
   * could fail.
   */
  @NonNull
  public static CbCashTransferLmtChangeTanPageBinding bind(@NonNull View rootView) {
    return new CbCashTransferLmtChangeTanPageBinding((ScrollView) rootView);
  }
}
