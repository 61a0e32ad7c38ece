/*
 * Inflates or wraps the gbs_item_digital_invoice_line_item layout and exposes thirteen public
 * final views, with a ConstraintLayout as the root. Both inflate overloads end in bind, which
 * looks up twelve child IDs in a fixed order and creates the instance only after all of them are
 * found. The thirteenth field, lineItem, is not looked up: it is the root itself. A missing child
 * makes bind throw a NullPointerException that names the first missing ID, so a built instance
 * never holds a null field.
 */
package net.melviren.android.bank.sdk.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

import net.melviren.android.bank.sdk.R;

public final class GbsItemDigitalInvoiceLineItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Barrier bottomBarrier;

  @NonNull
  public final TextView description;

  @NonNull
  public final MaterialButton editButton;

  @NonNull
  public final SwitchMaterial enableSwitch;

  @NonNull
  public final TextView grossPriceFractionalPart;

  @NonNull
  public final TextView grossPriceIntegralPart;

  @NonNull
  public final Guideline guideline2;

  @NonNull
  public final TextView itemIndexLabel;

  /**
   * Refers to the same object as the root, because bind fills it from the cast rootView, so
   * changes made through lineItem or getRoot affect one view.
   */
  @NonNull
  public final ConstraintLayout lineItem;

  @NonNull
  public final Space priceBottomSpace;

  @NonNull
  public final TextView quantity;

  @NonNull
  public final MaterialButton removeButton;

  /**
   * Typed as plain View, so a view of any class with this ID satisfies the lookup.
   */
  @NonNull
  public final View strokeBackgroundView;

  /**
   * Private; it is only called from bind once every lookup has returned non-null.
   */
  private GbsItemDigitalInvoiceLineItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Barrier bottomBarrier, @NonNull TextView description,
      @NonNull MaterialButton editButton, @NonNull SwitchMaterial enableSwitch,
      @NonNull TextView grossPriceFractionalPart, @NonNull TextView grossPriceIntegralPart,
      @NonNull Guideline guideline2, @NonNull TextView itemIndexLabel,
      @NonNull ConstraintLayout lineItem, @NonNull Space priceBottomSpace,
      @NonNull TextView quantity, @NonNull MaterialButton removeButton,
      @NonNull View strokeBackgroundView) {
    this.rootView = rootView;
    this.bottomBarrier = bottomBarrier;
    this.description = description;
    this.editButton = editButton;
    this.enableSwitch = enableSwitch;
    this.grossPriceFractionalPart = grossPriceFractionalPart;
    this.grossPriceIntegralPart = grossPriceIntegralPart;
    this.guideline2 = guideline2;
    this.itemIndexLabel = itemIndexLabel;
    this.lineItem = lineItem;
    this.priceBottomSpace = priceBottomSpace;
    this.quantity = quantity;
    this.removeButton = removeButton;
    this.strokeBackgroundView = strokeBackgroundView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static GbsItemDigitalInvoiceLineItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout parameters from a container and
    // is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GbsItemDigitalInvoiceLineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done separately through addView below, so bind receives the inflated root and
    // not the parent. A true attachToParent with a null parent fails at addView with
    // NullPointerException.
    View root = inflater.inflate(R.layout.gbs_item_digital_invoice_line_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GbsItemDigitalInvoiceLineItemBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one is reported by its ID.
    int id;
    // Each failed lookup breaks to the code after this block. Since id is set just before each
    // lookup, the exception names the exact view that was missing; for example, a missing quantity
    // view leaves id equal to R.id.quantity.
    missingId: {
      id = R.id.bottom_barrier;
      Barrier bottomBarrier = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarrier == null) {
        break missingId;
      }

      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.edit_button;
      MaterialButton editButton = ViewBindings.findChildViewById(rootView, id);
      if (editButton == null) {
        break missingId;
      }

      id = R.id.enable_switch;
      SwitchMaterial enableSwitch = ViewBindings.findChildViewById(rootView, id);
      if (enableSwitch == null) {
        break missingId;
      }

      id = R.id.gross_price_fractional_part;
      TextView grossPriceFractionalPart = ViewBindings.findChildViewById(rootView, id);
      if (grossPriceFractionalPart == null) {
        break missingId;
      }

      id = R.id.gross_price_integral_part;
      TextView grossPriceIntegralPart = ViewBindings.findChildViewById(rootView, id);
      if (grossPriceIntegralPart == null) {
        break missingId;
      }

      id = R.id.guideline2;
      Guideline guideline2 = ViewBindings.findChildViewById(rootView, id);
      if (guideline2 == null) {
        break missingId;
      }

      id = R.id.item_index_label;
      TextView itemIndexLabel = ViewBindings.findChildViewById(rootView, id);
      if (itemIndexLabel == null) {
        break missingId;
      }

      // This step does no lookup and leaves id unchanged, still holding the item_index_label ID.
      // If the root is not a ConstraintLayout, the cast throws ClassCastException here rather than
      // the missing-view exception.
      ConstraintLayout lineItem = (ConstraintLayout) rootView;

      id = R.id.price_bottom_space;
      Space priceBottomSpace = ViewBindings.findChildViewById(rootView, id);
      if (priceBottomSpace == null) {
        break missingId;
      }

      id = R.id.quantity;
      TextView quantity = ViewBindings.findChildViewById(rootView, id);
      if (quantity == null) {
        break missingId;
      }

      id = R.id.remove_button;
      MaterialButton removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.stroke_background_view;
      View strokeBackgroundView = ViewBindings.findChildViewById(rootView, id);
      if (strokeBackgroundView == null) {
        break missingId;
      }

      // Casts the same root a second time, so rootView and lineItem hold one object.
      return new GbsItemDigitalInvoiceLineItemBinding((ConstraintLayout) rootView, bottomBarrier,
          description, editButton, enableSwitch, grossPriceFractionalPart, grossPriceIntegralPart,
          guideline2, itemIndexLabel, lineItem, priceBottomSpace, quantity, removeButton,
          strokeBackgroundView);
    }
    // Resolves the numeric ID to its full package:type/entry name, for example ending in
    // ":id/remove_button", so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
