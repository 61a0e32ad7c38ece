/*
 * Binds a details layout whose root is a CCRelativeLayout and keeps only that root. Both inflate
 * overloads end in bind, which casts the root and looks up no children, so missing child views
 * cannot be detected here.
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

public final class CbCashTurnoverDetailsLayoutBinding implements ViewBinding {
  @NonNull
  private final CCRelativeLayout rootView;

  private CbCashTurnoverDetailsLayoutBinding(@NonNull CCRelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CCRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the root is returned detached.
   */
  @NonNull
  public static CbCashTurnoverDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Attachment is done by addView after inflation and only when attachToParent is true, so parent
   * must then be non-null.
   */
  @NonNull
  public static CbCashTurnoverDetailsLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cb_cash_turnover_details_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws ClassCastException when the root is not a CCRelativeLayout or subclass.
   */
  @NonNull
  public static CbCashTurnoverDetailsLayoutBinding bind(@NonNull View rootView) {
    return new CbCashTurnoverDetailsLayoutBinding((CCRelativeLayout) rootView);
  }
}
