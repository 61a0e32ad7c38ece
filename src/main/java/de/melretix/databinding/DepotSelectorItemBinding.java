/*
 * Binds a list-item layout with a RelativeLayout root and five required children: two CCTextViews,
 * an ImageView and two views held as plain View. inflate builds the tree and bind resolves the
 * children in order, throwing on the first one missing. The constructor stores the found views
 * unchanged, so each field refers to a view inside this item's tree.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CCTextView;

public final class DepotSelectorItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CCTextView nameText;

  @NonNull
  public final CCTextView balanceText;

  @NonNull
  public final ImageView iconImage;

  /**
   * Held as plain View; the code here only looks it up and stores it.
   */
  @NonNull
  public final View itemDelimiter;

  /**
   * Also a plain View, found through R.id rather than a numeric literal.
   */
  @NonNull
  public final View depotSelector;

  /**
   * The parameter order matches bind's lookup order. nameText and balanceText share a type, so
   * swapping them would compile and bind the wrong texts.
   */
  private DepotSelectorItemBinding(@NonNull RelativeLayout rootView, @NonNull CCTextView nameText,
      @NonNull CCTextView balanceText, @NonNull ImageView iconImage, @NonNull View itemDelimiter,
      @NonNull View depotSelector) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.balanceText = balanceText;
    this.iconImage = iconImage;
    this.itemDelimiter = itemDelimiter;
    this.depotSelector = depotSelector;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DepotSelectorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A parent only provides layout parameters during inflation; attaching happens through addView
    // on request and then needs a non-null parent.
    View root = inflater.inflate(2131558748, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DepotSelectorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DepotSelectorItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each step sets id before its lookup. Example: if the two texts and the image resolve but
      // itemDelimiter does not, the fourth value is the one reported.
      id = 2131362661;
      CCTextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = 2131362676;
      CCTextView balanceText = ViewBindings.findChildViewById(rootView, id);
      if (balanceText == null) {
        break missingId;
      }

      id = 2131362685;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131363407;
      View itemDelimiter = ViewBindings.findChildViewById(rootView, id);
      if (itemDelimiter == null) {
        break missingId;
      }

      id = R.id.depot_selector;
      View depotSelector = ViewBindings.findChildViewById(rootView, id);
      if (depotSelector == null) {
        break missingId;
      }

      // The cast requires the root to be a RelativeLayout.
      return new DepotSelectorItemBinding((RelativeLayout) rootView, nameText, balanceText,
          iconImage, itemDelimiter, depotSelector);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
