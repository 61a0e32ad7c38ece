/*
 * Wraps a single CCHorizontalScrollerTab, the root of cb_horizontal_tab, so a tab can be inflated
 * or bound from an existing view with its concrete type kept.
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
import de.melretix.coreui.widgets.horizontalScroller.CCHorizontalScrollerTab;

public final class CbHorizontalTabBinding implements ViewBinding {
  @NonNull
  private final CCHorizontalScrollerTab rootView;

  private CbHorizontalTabBinding(@NonNull CCHorizontalScrollerTab rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public CCHorizontalScrollerTab getRoot() {
    return rootView;
  }

  @NonNull
  public static CbHorizontalTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, when given, supplies layout params for the tab's root; attaching happens
   * afterwards through addView, so the tab itself is returned.
   */
  @NonNull
  public static CbHorizontalTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cb_horizontal_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Casts to CCHorizontalScrollerTab; any other view throws ClassCastException.
   */
  @NonNull
  public static CbHorizontalTabBinding bind(@NonNull View rootView) {
    return new CbHorizontalTabBinding((CCHorizontalScrollerTab) rootView);
  }
}
