/*
 * Wraps the CCRelativeLayout root of the new alert item layout. The inflate overloads create the
 * view and delegate to bind, and getRoot returns the same typed instance on every call.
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

public final class AlertCenterNewAlertItemBinding implements ViewBinding {
  @NonNull
  private final CCRelativeLayout rootView;

  private AlertCenterNewAlertItemBinding(@NonNull CCRelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CCRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AlertCenterNewAlertItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a parent and without attaching, giving a detached root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AlertCenterNewAlertItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.alert_center_new_alert_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AlertCenterNewAlertItemBinding bind(@NonNull View rootView) {
    // The root must be a CCRelativeLayout; a view of any other type fails the cast with
    // ClassCastException.
    return new AlertCenterNewAlertItemBinding((CCRelativeLayout) rootView);
  }
}
