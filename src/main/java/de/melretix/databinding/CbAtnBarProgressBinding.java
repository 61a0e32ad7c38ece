/*
 * Binds a layout whose root is itself a ProgressBar, so the binding is just that single view.
 * inflate inflates it detached, adds it to a parent on request and passes it to bind for the cast.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;

public final class CbAtnBarProgressBinding implements ViewBinding {
  @NonNull
  private final ProgressBar rootView;

  private CbAtnBarProgressBinding(@NonNull ProgressBar rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ProgressBar getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attachment, so the ProgressBar comes back unattached.
   */
  @NonNull
  public static CbAtnBarProgressBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true the ProgressBar is added to parent, which must therefore be
   * non-null.
   */
  @NonNull
  public static CbAtnBarProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cb_atn_bar_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ProgressBar or subclass; any other view throws ClassCastException.
   */
  @NonNull
  public static CbAtnBarProgressBinding bind(@NonNull View rootView) {
    return new CbAtnBarProgressBinding((ProgressBar) rootView);
  }
}
