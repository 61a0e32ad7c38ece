/*
 * Binds the digital invoice addon item layout: a ConstraintLayout root holding a name text and a
 * price shown as separate integral and fractional text views. inflate parses
 * R.layout.gbs_item_digital_invoice_addon and passes the root to bind. bind looks the three views
 * up in a fixed order and builds the instance, or throws a NullPointerException naming the first
 * id it cannot find.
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

import net.melviren.android.bank.sdk.R;

public final class GbsItemDigitalInvoiceAddonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView gbsAddonName;

  /**
   * The price is split across this view and gbsAddonPriceTotalIntegralPart, so both have to be
   * written to show one amount.
   */
  @NonNull
  public final TextView gbsAddonPriceTotalFractionalPart;

  @NonNull
  public final TextView gbsAddonPriceTotalIntegralPart;

  private GbsItemDigitalInvoiceAddonBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView gbsAddonName, @NonNull TextView gbsAddonPriceTotalFractionalPart,
      @NonNull TextView gbsAddonPriceTotalIntegralPart) {
    this.rootView = rootView;
    this.gbsAddonName = gbsAddonName;
    this.gbsAddonPriceTotalFractionalPart = gbsAddonPriceTotalFractionalPart;
    this.gbsAddonPriceTotalIntegralPart = gbsAddonPriceTotalIntegralPart;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * No parent is given, so the root stays detached and its layout attributes are not resolved
   * against a container.
   */
  @NonNull
  public static GbsItemDigitalInvoiceAddonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent only provides layout parameters during inflation; the root is added to it by hand
   * when attachToParent is true, which fails with a null parent.
   */
  @NonNull
  public static GbsItemDigitalInvoiceAddonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.gbs_item_digital_invoice_addon, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static GbsItemDigitalInvoiceAddonBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each lookup records its id first, so on break id names the missing view. If
    // gbs_addon_price_total_fractional_part is absent, the name lookup succeeds, the second lookup
    // breaks with that id, and the integral part is never looked up.
    missingId: {
      id = R.id.gbs_addon_name;
      TextView gbsAddonName = ViewBindings.findChildViewById(rootView, id);
      if (gbsAddonName == null) {
        break missingId;
      }

      id = R.id.gbs_addon_price_total_fractional_part;
      TextView gbsAddonPriceTotalFractionalPart = ViewBindings.findChildViewById(rootView, id);
      if (gbsAddonPriceTotalFractionalPart == null) {
        break missingId;
      }

      id = R.id.gbs_addon_price_total_integral_part;
      TextView gbsAddonPriceTotalIntegralPart = ViewBindings.findChildViewById(rootView, id);
      if (gbsAddonPriceTotalIntegralPart == null) {
        break missingId;
      }

      // The cast to ConstraintLayout runs only after all three views are found, so a missing child
      // is reported before a wrong root type.
      return new GbsItemDigitalInvoiceAddonBinding((ConstraintLayout) rootView, gbsAddonName,
          gbsAddonPriceTotalFractionalPart, gbsAddonPriceTotalIntegralPart);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
