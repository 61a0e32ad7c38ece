/*
 * Wraps a scanner layout with a RelativeLayout root and exposes just that root. inflate inflates
 * it detached and attaches it only on request, and bind casts the root without looking up any
 * children.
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

public final class CbCashtransferScannerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private CbCashtransferScannerBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for a detached inflate without a parent, so no parent layout parameters are applied.
   */
  @NonNull
  public static CbCashtransferScannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * A null parent is allowed only with attachToParent false, since true leads to addView on
   * parent.
   */
  @NonNull
  public static CbCashtransferScannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cb_cashtransfer_scanner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root that is not a RelativeLayout or subclass throws ClassCastException here.
   */
  @NonNull
  public static CbCashtransferScannerBinding bind(@NonNull View rootView) {
    return new CbCashtransferScannerBinding((RelativeLayout) rootView);
  }
}
