/*
 * Binds a ConstraintLayout root that holds two required children, an icon and an info text. bind
 * looks up the icon first and the text second, and throws a NullPointerException naming the first
 * one absent.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CCTextView;

public final class CctCardsInfoViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final CCTextView infoText;

  private CctCardsInfoViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView iconImage, @NonNull CCTextView infoText) {
    this.rootView = rootView;
    this.iconImage = iconImage;
    this.infoText = infoText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CctCardsInfoViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CctCardsInfoViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so parent only supplies layout parameters. The addView below runs only
    // when attachToParent is true, and needs a non-null parent.
    View root = inflater.inflate(R.layout.cct_cards_info_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CctCardsInfoViewBinding bind(@NonNull View rootView) {
    // Holds the id being checked. When both views are missing, the message names the icon's id,
    // because the icon is looked up first.
    int id;
    missingId: {
      id = 2131363342;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131363349;
      CCTextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      // Both children are present here, so both @NonNull fields are filled; the cast throws
      // ClassCastException for a root that is not a ConstraintLayout.
      return new CctCardsInfoViewBinding((ConstraintLayout) rootView, iconImage, infoText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
