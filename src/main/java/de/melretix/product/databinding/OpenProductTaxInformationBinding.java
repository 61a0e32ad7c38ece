/*
 * Binds the tax-information screen. inflate builds the view tree, and bind resolves ten required
 * children in order. It wraps four of them in nested bindings: an info view, a radio-group layout,
 * and two address layouts that share the OpenProductAddressViewBinding type. The rest it uses
 * directly. The two radio buttons and their RadioGroup are exposed as separate fields, so callers
 * can use either. Binding stops at the first missing view with a NullPointerException naming its
 * resource.
 */
package de.melretix.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.databinding.InfoViewLeftIconBinding;
import de.melretix.coreui.widgets.CCLoadingViewButton;
import de.melretix.coreui.widgets.CCRadioButton;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.coreui.widgets.FormCell;
import de.melretix.product.R;

public final class OpenProductTaxInformationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final InfoViewLeftIconBinding infoView;

  @NonNull
  public final ProductOpeningRadioGroupLayoutBinding otherTaxCountries;

  /**
   * Bound from a different include id than secondAddress, so the two fields are separate instances
   * of the same binding class.
   */
  @NonNull
  public final OpenProductAddressViewBinding firstAddress;

  /**
   * This button and the next are looked up from the root under their own ids, not through
   * previousAddressRadioGroup, so each must be findable below the root.
   */
  @NonNull
  public final CCRadioButton previousAddressRadioButtonYes;

  @NonNull
  public final CCRadioButton previousAddressRadioButtonNo;

  @NonNull
  public final RadioGroup previousAddressRadioGroup;

  @NonNull
  public final CCTextView previousAddressRadioGroupTitle;

  @NonNull
  public final OpenProductAddressViewBinding secondAddress;

  /**
   * A CCLoadingViewButton, unlike the CBButton continue and submit buttons in the other form
   * bindings.
   */
  @NonNull
  public final CCLoadingViewButton taxInfoContinueButton;

  @NonNull
  public final FormCell taxInfoIdCell;

  private OpenProductTaxInformationBinding(@NonNull ScrollView rootView,
      @NonNull InfoViewLeftIconBinding infoView,
      @NonNull ProductOpeningRadioGroupLayoutBinding otherTaxCountries,
      @NonNull OpenProductAddressViewBinding firstAddress,
      @NonNull CCRadioButton previousAddressRadioButtonYes, @NonNull CCRadioButton previousAddressRadioButtonNo,
      @NonNull RadioGroup previousAddressRadioGroup, @NonNull CCTextView previousAddressRadioGroupTitle,
      @NonNull OpenProductAddressViewBinding secondAddress,
      @NonNull CCLoadingViewButton taxInfoContinueButton, @NonNull FormCell taxInfoIdCell) {
    this.rootView = rootView;
    this.infoView = infoView;
    this.otherTaxCountries = otherTaxCountries;
    this.firstAddress = firstAddress;
    this.previousAddressRadioButtonYes = previousAddressRadioButtonYes;
    this.previousAddressRadioButtonNo = previousAddressRadioButtonNo;
    this.previousAddressRadioGroup = previousAddressRadioGroup;
    this.previousAddressRadioGroupTitle = previousAddressRadioGroupTitle;
    this.secondAddress = secondAddress;
    this.taxInfoContinueButton = taxInfoContinueButton;
    this.taxInfoIdCell = taxInfoIdCell;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenProductTaxInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflated root is returned and bound; addView attaches it only
    // on request and then needs a non-null parent.
    View root = inflater.inflate(R.layout.open_product_tax_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenProductTaxInformationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenProductTaxInformationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is assigned before each search. If, say, the first address include is missing, id equals
    // R.id.T0 when the block is left, and the message names it.
    missingId: {
      id = R.id.e0;
      View infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }
      // Built as soon as its root is found, before the next lookup runs.
      InfoViewLeftIconBinding binding_infoView = InfoViewLeftIconBinding.bind(infoView);

      id = R.id.E0;
      View otherTaxCountries = ViewBindings.findChildViewById(rootView, id);
      if (otherTaxCountries == null) {
        break missingId;
      }
      ProductOpeningRadioGroupLayoutBinding binding_firstRadioGroup = ProductOpeningRadioGroupLayoutBinding.bind(otherTaxCountries);

      id = R.id.T0;
      View firstAddressView = ViewBindings.findChildViewById(rootView, id);
      if (firstAddressView == null) {
        break missingId;
      }
      OpenProductAddressViewBinding binding_firstAddress = OpenProductAddressViewBinding.bind(firstAddressView);

      id = R.id.previousAddressRadioButtonYes;
      CCRadioButton previousAddressRadioButtonYes = ViewBindings.findChildViewById(rootView, id);
      if (previousAddressRadioButtonYes == null) {
        break missingId;
      }

      id = R.id.previousAddressRadioButtonNo;
      CCRadioButton previousAddressRadioButtonNo = ViewBindings.findChildViewById(rootView, id);
      if (previousAddressRadioButtonNo == null) {
        break missingId;
      }

      id = R.id.d1;
      RadioGroup previousAddressRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (previousAddressRadioGroup == null) {
        break missingId;
      }

      id = R.id.e1;
      CCTextView previousAddressRadioGroupTitle = ViewBindings.findChildViewById(rootView, id);
      if (previousAddressRadioGroupTitle == null) {
        break missingId;
      }

      id = R.id.h1;
      View secondAddressView = ViewBindings.findChildViewById(rootView, id);
      if (secondAddressView == null) {
        break missingId;
      }
      // Wrapped the same way as the first address, but from the root found under its own id.
      OpenProductAddressViewBinding binding_secondAddress = OpenProductAddressViewBinding.bind(secondAddressView);

      id = R.id.B1;
      CCLoadingViewButton taxInfoContinueButton = ViewBindings.findChildViewById(rootView, id);
      if (taxInfoContinueButton == null) {
        break missingId;
      }

      id = R.id.D1;
      FormCell taxInfoIdCell = ViewBindings.findChildViewById(rootView, id);
      if (taxInfoIdCell == null) {
        break missingId;
      }

      // Constructed only after all ten lookups pass; the ScrollView cast is the one step left
      // unchecked.
      return new OpenProductTaxInformationBinding((ScrollView) rootView, binding_infoView,
          binding_firstRadioGroup, binding_firstAddress, previousAddressRadioButtonYes, previousAddressRadioButtonNo,
          previousAddressRadioGroup, previousAddressRadioGroupTitle, binding_secondAddress, taxInfoContinueButton, taxInfoIdCell);
    }
    // Reached only through a break, so the resource name always belongs to the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
