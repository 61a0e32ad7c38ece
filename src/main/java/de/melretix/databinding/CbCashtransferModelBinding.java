/*
 * Binds a layout whose root is a CCRelativeLayout and holds no child references. inflate inflates
 * detached, attaches on request and passes the root to bind, which casts it to that type.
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

public final class CbCashtransferModelBinding implements ViewBinding {
  @NonNull
  private final CCRelativeLayout rootView;

  private CbCashtransferModelBinding(@NonNull CCRelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CCRelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Calls the full overload with no parent and no attachment, producing an unattached root.
   */
  @NonNull
  public static CbCashtransferModelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches here; the root is added to parent only when attachToParent is
   * true, so parent must then be non-null.
   */
  @NonNull
  public static CbCashtransferModelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cb_cashtransfer_model, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with ClassCastException when the root is not a CCRelativeLayout; nothing else is
   * checked.
   */
  @NonNull
  public static CbCashtransferModelBinding bind(@NonNull View rootView) {
    return new CbCashtransferModelBinding((CCRelativeLayout) rootView);
  }
}
