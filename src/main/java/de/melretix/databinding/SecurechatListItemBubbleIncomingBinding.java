/*
 * Wraps a layout whose root is a LinearLayout with no children exposed. bind only casts the root,
 * so the one failure it can raise is a ClassCastException when the root is another type.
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

public final class SecurechatListItemBubbleIncomingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private SecurechatListItemBubbleIncomingBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with no parent and attachment off.
   */
  @NonNull
  public static SecurechatListItemBubbleIncomingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * If attachToParent is true, parent must be non-null because addView is called on it.
   */
  @NonNull
  public static SecurechatListItemBubbleIncomingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.securechat_list_item_bubble_incoming, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SecurechatListItemBubbleIncomingBinding bind(@NonNull View rootView) {
    // Casting the root is all of binding; no child lookup can fail here.
    return new SecurechatListItemBubbleIncomingBinding((LinearLayout) rootView);
  }
}
