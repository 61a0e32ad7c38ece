/*
 * Wraps the CardView root of an analyzes card item layout. Callers create the binding through
 * inflate or bind, then reach the card through getRoot.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;

public final class AnalyzesCardItemBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  private AnalyzesCardItemBinding(@NonNull CardView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AnalyzesCardItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AnalyzesCardItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only supplies LayoutParams at this point; attachToParent decides
    // attaching in the next step.
    View root = inflater.inflate(R.layout.analyzes_card_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AnalyzesCardItemBinding bind(@NonNull View rootView) {
    // Any root that is not a CardView fails this cast with ClassCastException.
    return new AnalyzesCardItemBinding((CardView) rootView);
  }
}
