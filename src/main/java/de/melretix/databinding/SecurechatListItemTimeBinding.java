/*
 * Wraps a layout whose root is itself a CCTextView, with no child views bound. bind only casts the
 * root, so a mismatched root type gives ClassCastException and there is no missing-view error.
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
import de.melretix.coreui.widgets.CCTextView;

public final class SecurechatListItemTimeBinding implements ViewBinding {
  @NonNull
  private final CCTextView rootView;

  private SecurechatListItemTimeBinding(@NonNull CCTextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CCTextView getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument inflate with no parent and attach off.
   */
  @NonNull
  public static SecurechatListItemTimeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since addView is then called on it.
   */
  @NonNull
  public static SecurechatListItemTimeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.securechat_list_item_time, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurechatListItemTimeBinding bind(@NonNull View rootView) {
    // Binding consists only of this cast; nothing is looked up by id.
    return new SecurechatListItemTimeBinding((CCTextView) rootView);
  }
}
