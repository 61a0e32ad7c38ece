/*
 * Holds only the RelativeLayout root of gpay_cards_item_card_list. Inflating through either
 * overload leads to bind, which casts that root and keeps it for getRoot.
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

public final class GpayCardsItemCardListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private GpayCardsItemCardListBinding(@NonNull RelativeLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GpayCardsItemCardListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpayCardsItemCardListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false flag makes inflate return the inflated root itself. When attachToParent is set,
    // the root is added to parent by hand, so parent may not be null in that case.
    View root = inflater.inflate(R.layout.gpay_cards_item_card_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpayCardsItemCardListBinding bind(@NonNull View rootView) {
    // ClassCastException results if the root is of another view type.
    return new GpayCardsItemCardListBinding((RelativeLayout) rootView);
  }
}
