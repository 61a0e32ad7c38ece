/*
 * Wraps the add-item row layout, a LinearLayout root with no children referenced by id, so bind
 * performs no lookups and cannot fail on a missing view. inflate creates the layout unattached and
 * adds it to the parent only when asked.
 */
package de.melretix.wlvp.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.wlvp.ui.R;

public final class WlvpItemAddViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private WlvpItemAddViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WlvpItemAddViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WlvpItemAddViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.wlvp_item_add_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WlvpItemAddViewBinding bind(@NonNull View rootView) {
    // The only requirement is that the root is a LinearLayout; any other type fails in this cast
    // with a ClassCastException.
    return new WlvpItemAddViewBinding((LinearLayout) rootView);
  }
}
