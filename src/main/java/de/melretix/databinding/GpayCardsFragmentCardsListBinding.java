package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;

/**
 * Binding that exposes only its root ScrollView through getRoot.
 */
public final class GpayCardsFragmentCardsListBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  private GpayCardsFragmentCardsListBinding(@NonNull ScrollView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static GpayCardsFragmentCardsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GpayCardsFragmentCardsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gpay_cards_fragment_cards_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GpayCardsFragmentCardsListBinding bind(@NonNull View rootView) {
    return new GpayCardsFragmentCardsListBinding((ScrollView) rootView);
  }
}
