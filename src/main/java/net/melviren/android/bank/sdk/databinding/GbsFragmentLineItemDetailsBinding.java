/*
 * Binds the line item details layout to typed view references. inflate builds the view tree from
 * R.layout.gbs_fragment_line_item_details and hands its root to bind. bind looks up seventeen
 * child views by id and stores them, with the root, in final fields. Lookups run in a fixed order
 * and stop at the first id not found, which is reported by resource name in a
 * NullPointerException. An instance can only be obtained through inflate or bind, because the
 * constructor is private and every field is set exactly once.
 */
package net.melviren.android.bank.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import net.melviren.android.bank.sdk.R;

/**
 * Instances never change after construction, so binding a different view tree means calling bind
 * or inflate again and replacing the instance.
 */
public final class GbsFragmentLineItemDetailsBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which narrows the ViewBinding return type to
   * ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as SwitchMaterial, so its checked state is read and set through the CompoundButton
   * methods it inherits.
   */
  @NonNull
  public final SwitchMaterial checkbox;

  @NonNull
  public final TextView checkboxLabel;

  @NonNull
  public final TextView currency;

  /**
   * Each input is bound next to its TextInputLayout, here description and descriptionContainer, so
   * text is read from the edit text while hint or error state on the container is reached through
   * the separate field.
   */
  @NonNull
  public final TextInputEditText description;

  @NonNull
  public final TextInputLayout descriptionContainer;

  @NonNull
  public final TextView descriptionHint;

  @NonNull
  public final TextInputEditText grossPrice;

  @NonNull
  public final TextInputLayout grossPriceContainer;

  @NonNull
  public final TextView grossPriceLabel;

  /**
   * The total is split across this view and grossPriceTotalIntegralPart, so code that shows a
   * total has to write both parts.
   */
  @NonNull
  public final TextView grossPriceTotalFractionalPart;

  @NonNull
  public final TextView grossPriceTotalIntegralPart;

  @NonNull
  public final TextView priceHint;

  @NonNull
  public final TextInputEditText quantity;

  @NonNull
  public final TextInputLayout quantityContainer;

  @NonNull
  public final TextView quantityHint;

  @NonNull
  public final Button saveButton;

  @NonNull
  public final TextView totalLabel;

  /**
   * Only reached from bind after every lookup has succeeded, so none of these arguments is null
   * here.
   */
  private GbsFragmentLineItemDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SwitchMaterial checkbox, @NonNull TextView checkboxLabel, @NonNull TextView currency,
      @NonNull TextInputEditText description, @NonNull TextInputLayout descriptionContainer,
      @NonNull TextView descriptionHint, @NonNull TextInputEditText grossPrice,
      @NonNull TextInputLayout grossPriceContainer, @NonNull TextView grossPriceLabel,
      @NonNull TextView grossPriceTotalFractionalPart,
      @NonNull TextView grossPriceTotalIntegralPart, @NonNull TextView priceHint,
      @NonNull TextInputEditText quantity, @NonNull TextInputLayout quantityContainer,
      @NonNull TextView quantityHint, @NonNull Button saveButton, @NonNull TextView totalLabel) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.checkboxLabel = checkboxLabel;
    this.currency = currency;
    this.description = description;
    this.descriptionContainer = descriptionContainer;
    this.descriptionHint = descriptionHint;
    this.grossPrice = grossPrice;
    this.grossPriceContainer = grossPriceContainer;
    this.grossPriceLabel = grossPriceLabel;
    this.grossPriceTotalFractionalPart = grossPriceTotalFractionalPart;
    this.grossPriceTotalIntegralPart = grossPriceTotalIntegralPart;
    this.priceHint = priceHint;
    this.quantity = quantity;
    this.quantityContainer = quantityContainer;
    this.quantityHint = quantityHint;
    this.saveButton = saveButton;
    this.totalLabel = totalLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root's layout attributes are not resolved against any
   * container and the root stays detached.
   */
  @NonNull
  public static GbsFragmentLineItemDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is given to the inflater only for layout parameters, with attaching always false
   * there, and the root is added by hand afterwards; attachToParent true with a null parent
   * therefore fails at parent.addView.
   */
  @NonNull
  public static GbsFragmentLineItemDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gbs_fragment_line_item_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any inflated view whose children carry the required ids, not only one made by inflate,
   * but the root itself must be a ConstraintLayout or the cast below throws ClassCastException.
   */
  @NonNull
  public static GbsFragmentLineItemDetailsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step sets id before its lookup, so on break id holds the id that was not found and all
    // later lookups are skipped. For example, if only quantity_hint is absent, the fourteen
    // lookups before it succeed and the exception names quantity_hint.
    missingId: {
      id = R.id.checkbox;
      SwitchMaterial checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.checkbox_label;
      TextView checkboxLabel = ViewBindings.findChildViewById(rootView, id);
      if (checkboxLabel == null) {
        break missingId;
      }

      id = R.id.currency;
      TextView currency = ViewBindings.findChildViewById(rootView, id);
      if (currency == null) {
        break missingId;
      }

      id = R.id.description;
      TextInputEditText description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_container;
      TextInputLayout descriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (descriptionContainer == null) {
        break missingId;
      }

      id = R.id.description_hint;
      TextView descriptionHint = ViewBindings.findChildViewById(rootView, id);
      if (descriptionHint == null) {
        break missingId;
      }

      id = R.id.gross_price;
      TextInputEditText grossPrice = ViewBindings.findChildViewById(rootView, id);
      if (grossPrice == null) {
        break missingId;
      }

      id = R.id.gross_price_container;
      TextInputLayout grossPriceContainer = ViewBindings.findChildViewById(rootView, id);
      if (grossPriceContainer == null) {
        break missingId;
      }

      id = R.id.gross_price_label;
      TextView grossPriceLabel = ViewBindings.findChildViewById(rootView, id);
      if (grossPriceLabel == null) {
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

      id = R.id.price_hint;
      TextView priceHint = ViewBindings.findChildViewById(rootView, id);
      if (priceHint == null) {
        break missingId;
      }

      id = R.id.quantity;
      TextInputEditText quantity = ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }

      id = R.id.quantity_container;
      TextInputLayout quantityContainer = ViewBindings.findChildViewById(rootView, id);
      if (quantityContainer == null) {
        break missingId;
      }

      id = R.id.quantity_hint;
      TextView quantityHint = ViewBindings.findChildViewById(rootView, id);
      if (quantityHint == null) {
        break missingId;
      }

      id = R.id.save_button;
      Button saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.total_label;
      TextView totalLabel = ViewBindings.findChildViewById(rootView, id);
      if (totalLabel == null) {
        break missingId;
      }

      // The cast runs only after all seventeen views are found, so a root of the wrong type that
      // also lacks a child reports the missing id first.
      return new GbsFragmentLineItemDetailsBinding((ConstraintLayout) rootView, checkbox,
          checkboxLabel, currency, description, descriptionContainer, descriptionHint, grossPrice,
          grossPriceContainer, grossPriceLabel, grossPriceTotalFractionalPart,
          grossPriceTotalIntegralPart, priceHint, quantity, quantityContainer, quantityHint,
          saveButton, totalLabel);
    }
    // getResourceName returns the package:type/entry form, so the message ends with something like
    // :id/quantity_hint; an id unknown to these resources would make this call throw instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
