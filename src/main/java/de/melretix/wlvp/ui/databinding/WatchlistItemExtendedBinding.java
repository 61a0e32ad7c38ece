/*
 * Holds typed references to the views of the extended watchlist row layout. inflate creates the
 * layout unattached, adds it to the parent only when asked, and passes the root to bind, which
 * looks each of the twelve children up by id in order. Ten are required, and the first one missing
 * ends binding with a NullPointerException naming its resource; purchaseDateText and
 * percentualPerformanceChange may be absent from the layout and are then null. The holder only
 * stores the references and sets no content itself.
 */
package de.melretix.wlvp.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.widgets.CCTextView;
import de.melretix.wlvp.ui.R;

public final class WatchlistItemExtendedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView quantityText;

  @Nullable
  public final TextView purchaseDateText;

  @NonNull
  public final CCTextView currentQuotation;

  @NonNull
  public final TextView buyPriceText;

  @NonNull
  public final TextView investedCapitalText;

  @NonNull
  public final TextView percentualPerformanceDevelopment;

  @Nullable
  public final TextView percentualPerformanceChange;

  @NonNull
  public final TextView currentValueText;

  @NonNull
  public final TextView itemPerformanceText;

  @NonNull
  public final View moreMenu;

  /**
   * Receives the views in the order bind finds them; only the two nullable parameters may be null.
   */
  private WatchlistItemExtendedBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView quantityText,
      @Nullable TextView purchaseDateText, @NonNull CCTextView currentQuotation,
      @NonNull TextView buyPriceText, @NonNull TextView investedCapitalText,
      @NonNull TextView percentualPerformanceDevelopment,
      @Nullable TextView percentualPerformanceChange, @NonNull TextView currentValueText,
      @NonNull TextView itemPerformanceText, @NonNull View moreMenu) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.quantityText = quantityText;
    this.purchaseDateText = purchaseDateText;
    this.currentQuotation = currentQuotation;
    this.buyPriceText = buyPriceText;
    this.investedCapitalText = investedCapitalText;
    this.percentualPerformanceDevelopment = percentualPerformanceDevelopment;
    this.percentualPerformanceChange = percentualPerformanceChange;
    this.currentValueText = currentValueText;
    this.itemPerformanceText = itemPerformanceText;
    this.moreMenu = moreMenu;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WatchlistItemExtendedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WatchlistItemExtendedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach false returns the layout's own root instead of the parent, and
    // attaching happens separately; a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.watchlist_item_extended, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WatchlistItemExtendedBinding bind(@NonNull View rootView) {
    int id;
    // Every required lookup that returns null breaks out of this labelled block with id holding
    // the failing view's id, so the code after the block reports exactly that view.
    missingId: {
    id = R.id.titleText;
    TextView titleText = ViewBindings.findChildViewById(rootView, id);
    if (titleText == null) {
      break missingId;
    }

    id = R.id.subtitleText;
    TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
    if (subtitleText == null) {
      break missingId;
    }

    id = R.id.quantity_text;
    TextView quantityText = ViewBindings.findChildViewById(rootView, id);
    if (quantityText == null) {
      break missingId;
    }

    id = R.id.purchase_date_text;
    // The purchase date is optional and has no null check; id still moves on, so a later required
    // failure reports its own id, not this one.
    TextView purchaseDateText = ViewBindings.findChildViewById(rootView, id);

    id = R.id.current_quotation;
    CCTextView currentQuotation = ViewBindings.findChildViewById(rootView, id);
    if (currentQuotation == null) {
      break missingId;
    }

    id = R.id.buy_price_text;
    TextView buyPriceText = ViewBindings.findChildViewById(rootView, id);
    if (buyPriceText == null) {
      break missingId;
    }

    id = R.id.invested_capital_text;
    TextView investedCapitalText = ViewBindings.findChildViewById(rootView, id);
    if (investedCapitalText == null) {
      break missingId;
    }

    id = R.id.percentual_performance_development;
    TextView percentualPerformanceDevelopment = ViewBindings.findChildViewById(rootView, id);
    if (percentualPerformanceDevelopment == null) {
      break missingId;
    }

    id = R.id.percentual_performance_change;
    // The percentage change view is optional too, so a layout without it still binds and the field
    // stays null.
    TextView percentualPerformanceChange = ViewBindings.findChildViewById(rootView, id);

    id = R.id.current_value_text;
    TextView currentValueText = ViewBindings.findChildViewById(rootView, id);
    if (currentValueText == null) {
      break missingId;
    }

    id = R.id.item_performance_text;
    TextView itemPerformanceText = ViewBindings.findChildViewById(rootView, id);
    if (itemPerformanceText == null) {
      break missingId;
    }

    id = R.id.more_menu;
    // The more menu is bound as a plain View of any type, yet it is required.
    View moreMenu = ViewBindings.findChildViewById(rootView, id);
    if (moreMenu == null) {
      break missingId;
    }

      return new WatchlistItemExtendedBinding((ConstraintLayout) rootView, titleText, subtitleText,
          quantityText, purchaseDateText, currentQuotation, buyPriceText, investedCapitalText,
          percentualPerformanceDevelopment, percentualPerformanceChange, currentValueText,
          itemPerformanceText, moreMenu);
    }
    // Converts the failing id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
