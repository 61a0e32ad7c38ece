/*
 * Exposes the cb_gv_fragment_camera layout through its root RelativeLayout only; no child views
 * are looked up, so callers find children themselves.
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

public final class CbGvFragmentCameraBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private CbGvFragmentCameraBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CbGvFragmentCameraBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates with attachToParent false so the layout root, not the parent, comes back, then adds
   * it to parent if asked; parent must be non-null in that case.
   */
  @NonNull
  public static CbGvFragmentCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cb_gv_fragment_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Does no ID lookups and cannot report a missing view; a root that is not a RelativeLayout
   * throws ClassCastException.
   */
  @NonNull
  public static CbGvFragmentCameraBinding bind(@NonNull View rootView) {
    return new CbGvFragmentCameraBinding((RelativeLayout) rootView);
  }
}
