/*
 * Wraps an order-summary layout and gives callers typed references to its views, so they need no
 * repeated lookups. Both inflate overloads build the view tree and then call bind. bind looks up
 * each required child by id in a fixed order and throws a NullPointerException naming the first
 * one that is absent. Two child containers are wrapped again as OrderDetailsSummaryBinding
 * objects, and the root itself is also stored as orderSummary. Every field is final and set once
 * in the private constructor.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.cbauthenticationui.sca.TanInputLayout;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.trading.widget.TradingFeesSummaryView;
import de.melretix.widgets.CCFrameLayout;
import de.melretix.widgets.CCScrollViewWithSmoothExpansion;

public final class CcTradingSummaryBinding implements ViewBinding {
  /**
   * Root of the bound tree, returned by getRoot; it is the same object as orderSummary because
   * bind casts rootView for both.
   */
  @NonNull
  private final CCFrameLayout rootView;

  /**
   * A nested binding built by OrderDetailsSummaryBinding.bind from a child container, not the raw
   * child view.
   */
  @NonNull
  public final OrderDetailsSummaryBinding buyDetails;

  @NonNull
  public final CCScrollViewWithSmoothExpansion expansionScroll;

  @NonNull
  public final ImageView leadingIcon;

  @NonNull
  public final LinearLayout leftRow;

  /**
   * Holds rootView itself rather than a looked-up child, so any change made through it changes the
   * root.
   */
  @NonNull
  public final CCFrameLayout orderSummary;

  @NonNull
  public final TradingFeesSummaryView feesSummary;

  @NonNull
  public final LinearLayout rightRow;

  @NonNull
  public final OrderDetailsSummaryBinding sellDetails;

  @NonNull
  public final View separator;

  @NonNull
  public final CCTextView titleText;

  @NonNull
  public final TanInputLayout tanInput;

  @NonNull
  public final ImageView trailingIcon;

  @NonNull
  public final CCTextView valueText;

  /**
   * Private, so instances come only from bind. Parameters follow bind's lookup order rather than
   * field order, and each one is assigned by name.
   */
  private CcTradingSummaryBinding(@NonNull CCFrameLayout rootView,
      @NonNull CCTextView titleText, @NonNull View separator,
      @NonNull OrderDetailsSummaryBinding buyDetails,
      @NonNull OrderDetailsSummaryBinding sellDetails,
      @NonNull CCScrollViewWithSmoothExpansion expansionScroll, @NonNull TanInputLayout tanInput,
      @NonNull ImageView leadingIcon, @NonNull CCTextView valueText,
      @NonNull LinearLayout leftRow, @NonNull LinearLayout rightRow,
      @NonNull CCFrameLayout orderSummary, @NonNull ImageView trailingIcon,
      @NonNull TradingFeesSummaryView feesSummary) {
    this.rootView = rootView;
    this.buyDetails = buyDetails;
    this.expansionScroll = expansionScroll;
    this.leadingIcon = leadingIcon;
    this.leftRow = leftRow;
    this.orderSummary = orderSummary;
    this.feesSummary = feesSummary;
    this.rightRow = rightRow;
    this.sellDetails = sellDetails;
    this.separator = separator;
    this.titleText = titleText;
    this.tanInput = tanInput;
    this.trailingIcon = trailingIcon;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public CCFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CcTradingSummaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching the view, while a non-null parent still
    // supplies layout parameters. Attaching happens below only on request, and then parent must be
    // non-null because addView is called on it.
    View root = inflater.inflate(2131558701, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child still throws even though the view has already
    // been added to parent.
    return bind(root);
  }

  @NonNull
  public static CcTradingSummaryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CcTradingSummaryBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so when a check breaks out of the labelled block the error
    // path knows exactly which view was missing.
    int id;
    missingId: {
      id = 2131362996;
      CCTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363239;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = 2131363825;
      // Looked up as a plain View because it is only wrapped, two lines below, by the nested
      // binding.
      View buyDetails = ViewBindings.findChildViewById(rootView, id);
      if (buyDetails == null) {
        break missingId;
      }
      OrderDetailsSummaryBinding binding_buyDetails = OrderDetailsSummaryBinding.bind(buyDetails);

      id = 2131363957;
      View sellDetails = ViewBindings.findChildViewById(rootView, id);
      if (sellDetails == null) {
        break missingId;
      }
      // Like buyDetails, this container becomes the root of its own nested binding, so its fields
      // point into this sub-tree.
      OrderDetailsSummaryBinding binding_sellDetails = OrderDetailsSummaryBinding.bind(sellDetails);

      id = 2131364279;
      CCScrollViewWithSmoothExpansion expansionScroll = ViewBindings.findChildViewById(rootView, id);
      if (expansionScroll == null) {
        break missingId;
      }

      id = 2131364604;
      TanInputLayout tanInput = ViewBindings.findChildViewById(rootView, id);
      if (tanInput == null) {
        break missingId;
      }

      id = 2131364815;
      ImageView leadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (leadingIcon == null) {
        break missingId;
      }

      id = 2131364842;
      CCTextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      id = 2131364844;
      LinearLayout leftRow = ViewBindings.findChildViewById(rootView, id);
      if (leftRow == null) {
        break missingId;
      }

      id = 2131364845;
      LinearLayout rightRow = ViewBindings.findChildViewById(rootView, id);
      if (rightRow == null) {
        break missingId;
      }

      // There is no lookup here, so this step cannot fail on a missing id, but the cast throws
      // ClassCastException if the root is not a CCFrameLayout.
      CCFrameLayout orderSummary = (CCFrameLayout) rootView;

      id = 2131364847;
      ImageView trailingIcon = ViewBindings.findChildViewById(rootView, id);
      if (trailingIcon == null) {
        break missingId;
      }

      id = 2131365051;
      TradingFeesSummaryView feesSummary = ViewBindings.findChildViewById(rootView, id);
      if (feesSummary == null) {
        break missingId;
      }

      return new CcTradingSummaryBinding((CCFrameLayout) rootView, titleText, separator,
          binding_buyDetails, binding_sellDetails, expansionScroll, tanInput, leadingIcon,
          valueText, leftRow, rightRow, orderSummary, trailingIcon, feesSummary);
    }
    // getResourceName turns the numeric id into a readable resource name for the message. With
    // several views absent, only the first one in lookup order is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
