/*
 * Wraps the LinearLayout root of cb_mov_news_widget with typed access and the standard creation
 * methods; it keeps no child view references.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;

/**
 * Used to display the News widget.
 *
 */

public final class CbMovNewsWidgetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private CbMovNewsWidgetBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @NonNull
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * No parent and no attach: the root is returned detached, with its layout_ attributes not yet
   * applied.
   */
  @NonNull
  public static CbMovNewsWidgetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent, if given, is used for layout params during inflation; addView is only called when
   * attachToParent is true.
   */
  @NonNull
  public static CbMovNewsWidgetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.cb_mov_news_widget, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Just casts to LinearLayout.
   */
  @NonNull
  public static CbMovNewsWidgetBinding bind(@NonNull View rootView) {
    return new CbMovNewsWidgetBinding((LinearLayout) rootView);
  }
}
