/*
 * Binds the four form cells of the address form layout to typed fields. inflate creates the tree
 * and hands its root to bind, which finds each cell by id. bind throws a NullPointerException
 * naming the first missing cell, and otherwise builds the instance through the private
 * constructor.
 */
package de.melretix.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.widgets.FormCell;
import de.melretix.product.R;

/**
 * All four cells are FormCell fields, final and set once through bind, and the class holds no
 * other state.
 */
public final class OpenProductAddressViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FormCell taxInfoStreetCell;

  @NonNull
  public final FormCell taxInfoCityCell;

  @NonNull
  public final FormCell taxInfoCountryCell;

  @NonNull
  public final FormCell taxInfoPostcodeCell;

  private OpenProductAddressViewBinding(@NonNull LinearLayout rootView,
      @NonNull FormCell taxInfoStreetCell, @NonNull FormCell taxInfoCityCell, @NonNull FormCell taxInfoCountryCell,
      @NonNull FormCell taxInfoPostcodeCell) {
    this.rootView = rootView;
    this.taxInfoStreetCell = taxInfoStreetCell;
    this.taxInfoCityCell = taxInfoCityCell;
    this.taxInfoCountryCell = taxInfoCountryCell;
    this.taxInfoPostcodeCell = taxInfoPostcodeCell;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the root gets no layout params from the layout file until it is
   * added somewhere with params of its own.
   */
  @NonNull
  public static OpenProductAddressViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params during inflation. It must be non-null when attachToParent
   * is true, because addView is then called on it.
   */
  @NonNull
  public static OpenProductAddressViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.open_product_address_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenProductAddressViewBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below with its resource name.
    int id;
    missingId: {
      // Cells are looked up in the order street, postcode, city, country, and this order decides
      // which id the exception reports when more than one is missing.
      id = R.id.A1;
      FormCell taxInfoStreetCell = ViewBindings.findChildViewById(rootView, id);
      if (taxInfoStreetCell == null) {
        break missingId;
      }

      id = R.id.C1;
      FormCell taxInfoPostcodeCell = ViewBindings.findChildViewById(rootView, id);
      if (taxInfoPostcodeCell == null) {
        break missingId;
      }

      id = R.id.E1;
      FormCell taxInfoCityCell = ViewBindings.findChildViewById(rootView, id);
      if (taxInfoCityCell == null) {
        break missingId;
      }

      id = R.id.F1;
      FormCell taxInfoCountryCell = ViewBindings.findChildViewById(rootView, id);
      if (taxInfoCountryCell == null) {
        break missingId;
      }

      // Constructor order differs from lookup order, so the postcode cell, which is found second,
      // is passed last here.
      return new OpenProductAddressViewBinding((LinearLayout) rootView, taxInfoStreetCell, taxInfoCityCell,
          taxInfoCountryCell, taxInfoPostcodeCell);
    }
    // getResourceName turns the id into its full name, so the message identifies the missing cell.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
