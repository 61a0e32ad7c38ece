/*
 * Binds a LinearLayout root with five text children, four required and one optional. bind checks
 * the required ids one by one and keeps the current id, so a missing view can be named in the
 * NullPointerException. It then looks up the optional view with no check. The inflate overloads
 * build the tree and delegate to bind.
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
import de.melretix.coreui.widgets.CCTextView;

public final class CcTradingSummaryDepotDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Null when the layout has no child with this id. Callers must check it before use, unlike the
   * other fields.
   */
  @Nullable
  public final CCTextView depotExtraText;

  @NonNull
  public final CCTextView depotPriceText;

  @NonNull
  public final CCTextView depotQuantityText;

  @NonNull
  public final CCTextView depotTotalText;

  @NonNull
  public final CCTextView depotValueText;

  /**
   * The last argument is the only one allowed to be null.
   */
  private CcTradingSummaryDepotDetailsBinding(@NonNull LinearLayout rootView,
      @NonNull CCTextView depotValueText, @NonNull CCTextView depotQuantityText,
      @NonNull CCTextView depotPriceText, @NonNull CCTextView depotTotalText,
      @Nullable CCTextView depotExtraText) {
    this.rootView = rootView;
    this.depotExtraText = depotExtraText;
    this.depotPriceText = depotPriceText;
    this.depotQuantityText = depotQuantityText;
    this.depotTotalText = depotTotalText;
    this.depotValueText = depotValueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CcTradingSummaryDepotDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so parent only shapes the layout parameters. When attachToParent is true,
    // parent must be non-null for the addView below.
    View root = inflater.inflate(2131558702, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CcTradingSummaryDepotDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CcTradingSummaryDepotDetailsBinding bind(@NonNull View rootView) {
    // After a break, id still holds the id that failed, and the error path resolves it to a name.
    int id;
    missingId: {
      id = 2131361889;
      CCTextView depotValueText = ViewBindings.findChildViewById(rootView, id);
      if (depotValueText == null) {
        break missingId;
      }

      id = 2131361892;
      CCTextView depotQuantityText = ViewBindings.findChildViewById(rootView, id);
      if (depotQuantityText == null) {
        break missingId;
      }

      id = 2131362674;
      CCTextView depotPriceText = ViewBindings.findChildViewById(rootView, id);
      if (depotPriceText == null) {
        break missingId;
      }

      id = 2131362676;
      CCTextView depotTotalText = ViewBindings.findChildViewById(rootView, id);
      if (depotTotalText == null) {
        break missingId;
      }

      // Optional view, may be absent from the layout
      CCTextView depotExtraText = ViewBindings.findChildViewById(rootView, 2131364829);

      // The optional lookup above neither updates id nor breaks, so an absent view leaves
      // depotExtraText null here instead of throwing.
      return new CcTradingSummaryDepotDetailsBinding((LinearLayout) rootView, depotValueText,
          depotQuantityText, depotPriceText, depotTotalText, depotExtraText);
    }
    // Only required views can reach this path, and the first missing one in lookup order is named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
