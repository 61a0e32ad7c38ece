/*
 * Binds the digital invoice footer layout: a ConstraintLayout root with three MaterialButtons, a
 * bottom message, a total split into integral and fractional text views, and a total label with
 * its explanation. inflate parses R.layout.gbs_item_digital_invoice_footer and passes the root to
 * bind, which resolves eight children in field order. bind returns the filled instance or throws a
 * NullPointerException with the resource name of the first id not found. Several ids here, such as
 * gross_price_total_integral_part and total_label, are also used by the line item details layout,
 * but each binding searches only below its own root, so the two do not clash.
 */
package net.melviren.android.bank.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;

import net.melviren.android.bank.sdk.R;

public final class GbsItemDigitalInvoiceFooterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * The three buttons are bare references: the binding sets no listeners, so click handling must
   * be attached to addButton, payButton and skipButton by the caller.
   */
  @NonNull
  public final MaterialButton addButton;

  @NonNull
  public final TextView bottomMessage;

  /**
   * Together with grossPriceTotalIntegralPart this holds one total, so both views must be written
   * to show a single amount.
   */
  @NonNull
  public final TextView grossPriceTotalFractionalPart;

  @NonNull
  public final TextView grossPriceTotalIntegralPart;

  @NonNull
  public final MaterialButton payButton;

  @NonNull
  public final MaterialButton skipButton;

  @NonNull
  public final TextView totalLabel;

  @NonNull
  public final TextView totalLabelExpl;

  private GbsItemDigitalInvoiceFooterBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton addButton, @NonNull TextView bottomMessage,
      @NonNull TextView grossPriceTotalFractionalPart,
      @NonNull TextView grossPriceTotalIntegralPart, @NonNull MaterialButton payButton,
      @NonNull MaterialButton skipButton, @NonNull TextView totalLabel,
      @NonNull TextView totalLabelExpl) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.bottomMessage = bottomMessage;
    this.grossPriceTotalFractionalPart = grossPriceTotalFractionalPart;
    this.grossPriceTotalIntegralPart = grossPriceTotalIntegralPart;
    this.payButton = payButton;
    this.skipButton = skipButton;
    this.totalLabel = totalLabel;
    this.totalLabelExpl = totalLabelExpl;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * With a null parent the root is left detached and its layout attributes are not applied.
   */
  @NonNull
  public static GbsItemDigitalInvoiceFooterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation always passes false for attaching, so the parent contributes layout parameters only;
   * the root is added with addView afterwards, which requires a non-null parent when
   * attachToParent is true.
   */
  @NonNull
  public static GbsItemDigitalInvoiceFooterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gbs_item_digital_invoice_footer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GbsItemDigitalInvoiceFooterBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before every lookup, so when the block breaks it holds the first missing id and no
    // later lookups run. For example, if both pay_button and total_label_expl are absent, the
    // block breaks at pay_button, the fifth lookup, and only that id is reported.
    missingId: {
      id = R.id.add_button;
      MaterialButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.bottom_message;
      TextView bottomMessage = ViewBindings.findChildViewById(rootView, id);
      if (bottomMessage == null) {
        break missingId;
      }

      id = R.id.gross_price_total_fractional_part;
      TextView grossPriceTotalFractionalPart = ViewBindings.findChildViewById(rootView, id);
      if (grossPriceTotalFractionalPart == null) {
        break missingId;
      }

      id = R.id.gross_price_total_integral_part;
      TextView grossPriceTotalIntegralPart = ViewBindings.findChildViewById(rootView, id);
      if (grossPriceTotalIntegralPart == null) {
        break missingId;
      }

      id = R.id.pay_button;
      MaterialButton payButton = ViewBindings.findChildViewById(rootView, id);
      if (payButton == null) {
        break missingId;
      }

      id = R.id.skip_button;
      MaterialButton skipButton = ViewBindings.findChildViewById(rootView, id);
      if (skipButton == null) {
        break missingId;
      }

      id = R.id.total_label;
      TextView totalLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalLabel == null) {
        break missingId;
      }

      id = R.id.total_label_expl;
      TextView totalLabelExpl = ViewBindings.findChildViewById(rootView, id);
      if (totalLabelExpl == null) {
        break missingId;
      }

      // The ConstraintLayout cast is done only after all eight lookups succeed, so a root of
      // another type throws ClassCastException here rather than the missing-view exception.
      return new GbsItemDigitalInvoiceFooterBinding((ConstraintLayout) rootView, addButton,
          bottomMessage, grossPriceTotalFractionalPart, grossPriceTotalIntegralPart, payButton,
          skipButton, totalLabel, totalLabelExpl);
    }
    // getResourceName yields the package:type/entry form, so the message ends with something like
    // :id/pay_button; this call itself throws if the id is unknown to the root's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
