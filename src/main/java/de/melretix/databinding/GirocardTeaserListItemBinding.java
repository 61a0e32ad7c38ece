/*
 * Gives typed access to the girocard_teaser_list_item layout, whose root is itself a
 * GiroCardTeaserView, so bind only casts it and needs no child lookups. Both fields hold that same
 * root object.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.melretix.R;
import de.melretix.gpay.view.cards.adapter.GiroCardTeaserView;

public final class GirocardTeaserListItemBinding implements ViewBinding {
  @NonNull
  private final GiroCardTeaserView rootView;

  @NonNull
  public final GiroCardTeaserView teaserView;

  private GirocardTeaserListItemBinding(@NonNull GiroCardTeaserView rootView,
      @NonNull GiroCardTeaserView teaserView) {
    this.rootView = rootView;
    this.teaserView = teaserView;
  }

  @Override
  @NonNull
  public GiroCardTeaserView getRoot() {
    return rootView;
  }

  @NonNull
  public static GirocardTeaserListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout root instead of parent. Attaching
    // happens afterwards, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.girocard_teaser_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GirocardTeaserListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GirocardTeaserListItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type makes this cast throw ClassCastException.
    GiroCardTeaserView teaserView = (GiroCardTeaserView) rootView;

    return new GirocardTeaserListItemBinding((GiroCardTeaserView) rootView, teaserView);
  }
}
