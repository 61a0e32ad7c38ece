/*
 * Wraps a layout whose root is a LinearLayout with no children exposed. bind only casts the root,
 * so it never throws a missing-view error. A root of another type fails with ClassCastException.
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

public final class SecurechatListItemBubbleOutgoingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SecurechatListItemBubbleOutgoingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment through the three-argument form.
   */
  @NonNull
  public static SecurechatListItemBubbleOutgoingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null whenever attachToParent is true, since the root is then added to it.
   */
  @NonNull
  public static SecurechatListItemBubbleOutgoingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.securechat_list_item_bubble_outgoing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurechatListItemBubbleOutgoingBinding bind(@NonNull View rootView) {
    // The cast is the only check, so a root that is not a LinearLayout fails here.
    return new SecurechatListItemBubbleOutgoingBinding((LinearLayout) rootView);
  }
}
