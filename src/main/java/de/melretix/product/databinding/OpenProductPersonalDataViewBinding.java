/*
 * Binds the personal-data form layout. inflate builds the view tree and passes its root to bind.
 * bind finds each required child in a fixed order, wraps the three included sub-layouts in their
 * own bindings, and returns an instance whose public final fields give typed access to the form
 * cells, the submit button and the nested bindings. The instance holds nothing but these
 * references, so it stays valid as long as the inflated tree does. If a required view is missing,
 * bind stops with a NullPointerException that names that view's resource.
 */
package de.melretix.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.databinding.InfoViewLeftIconBinding;
import de.melretix.coreui.widgets.CBButton;
import de.melretix.coreui.widgets.FormCell;
import de.melretix.product.R;

public final class OpenProductPersonalDataViewBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, so callers reach the ScrollView through the
   * ViewBinding contract.
   */
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FormCell salutationCell;

  @NonNull
  public final FormCell titleCell;

  @NonNull
  public final FormCell pdFirstNameCell;

  /**
   * A nested binding for an included radio-group layout rather than a raw view; bind creates it
   * from the child found under the include's id.
   */
  @NonNull
  public final ProductOpeningRadioGroupLayoutBinding taxInUsa;

  @NonNull
  public final CBButton submitButton;

  @NonNull
  public final FormCell pdLastNameCell;

  @NonNull
  public final FormCell birthNameCell;

  @NonNull
  public final FormCell birthDateCell;

  @NonNull
  public final FormCell birthLocationCell;

  /**
   * Bound through the core UI module's InfoViewLeftIconBinding, so that class resolves the view's
   * own children.
   */
  @NonNull
  public final InfoViewLeftIconBinding infoView;

  @NonNull
  public final FormCell pdPlaceOfBirthCell;

  @NonNull
  public final ProductOpeningRadioGroupLayoutBinding otherTaxCountries;

  @NonNull
  public final FormCell pdNationalityCell;

  /**
   * Private, so instances come only from bind, which passes only views it has found; that keeps
   * the NonNull fields true.
   */
  private OpenProductPersonalDataViewBinding(@NonNull ScrollView rootView,
      @NonNull FormCell salutationCell, @NonNull FormCell titleCell,
      @NonNull FormCell pdFirstNameCell, @NonNull ProductOpeningRadioGroupLayoutBinding taxInUsa,
      @NonNull CBButton submitButton, @NonNull FormCell pdLastNameCell,
      @NonNull FormCell birthNameCell, @NonNull FormCell birthDateCell,
      @NonNull FormCell birthLocationCell, @NonNull InfoViewLeftIconBinding infoView,
      @NonNull FormCell pdPlaceOfBirthCell, @NonNull ProductOpeningRadioGroupLayoutBinding otherTaxCountries,
      @NonNull FormCell pdNationalityCell) {
    this.rootView = rootView;
    this.salutationCell = salutationCell;
    this.titleCell = titleCell;
    this.pdFirstNameCell = pdFirstNameCell;
    this.taxInUsa = taxInUsa;
    this.submitButton = submitButton;
    this.pdLastNameCell = pdLastNameCell;
    this.birthNameCell = birthNameCell;
    this.birthDateCell = birthDateCell;
    this.birthLocationCell = birthLocationCell;
    this.infoView = infoView;
    this.pdPlaceOfBirthCell = pdPlaceOfBirthCell;
    this.otherTaxCountries = otherTaxCountries;
    this.pdNationalityCell = pdNationalityCell;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenProductPersonalDataViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent but
    // still return the inflated view instead of parent. addView then attaches it when asked, so
    // parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.open_product_personal_data_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenProductPersonalDataViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no parent-derived layout params and is not attached; the
    // caller places it later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenProductPersonalDataViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id is set before each lookup, so at any break it still holds the view that was not found.
    // For example, if the fifth lookup returns null, id holds R.id.F0 and the message names that
    // resource.
    missingId: {
      id = R.id.n;
      FormCell salutationCell = ViewBindings.findChildViewById(rootView, id);
      if (salutationCell == null) {
        break missingId;
      }

      id = R.id.o;
      FormCell titleCell = ViewBindings.findChildViewById(rootView, id);
      if (titleCell == null) {
        break missingId;
      }

      id = R.id.p;
      FormCell pdFirstNameCell = ViewBindings.findChildViewById(rootView, id);
      if (pdFirstNameCell == null) {
        break missingId;
      }

      id = R.id.E0;
      // Looked up as a plain View because only the include's root is needed here;
      // ProductOpeningRadioGroupLayoutBinding.bind then resolves that layout's own children.
      View taxInUsa = ViewBindings.findChildViewById(rootView, id);
      if (taxInUsa == null) {
        break missingId;
      }
      ProductOpeningRadioGroupLayoutBinding binding_firstRadioGroup = ProductOpeningRadioGroupLayoutBinding.bind(taxInUsa);

      id = R.id.F0;
      CBButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.H0;
      FormCell pdLastNameCell = ViewBindings.findChildViewById(rootView, id);
      if (pdLastNameCell == null) {
        break missingId;
      }

      id = R.id.I0;
      FormCell birthNameCell = ViewBindings.findChildViewById(rootView, id);
      if (birthNameCell == null) {
        break missingId;
      }

      id = R.id.J0;
      FormCell birthDateCell = ViewBindings.findChildViewById(rootView, id);
      if (birthDateCell == null) {
        break missingId;
      }

      id = R.id.L0;
      FormCell birthLocationCell = ViewBindings.findChildViewById(rootView, id);
      if (birthLocationCell == null) {
        break missingId;
      }

      id = R.id.R0;
      View infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }
      InfoViewLeftIconBinding binding_infoView = InfoViewLeftIconBinding.bind(infoView);

      id = R.id.r1;
      FormCell pdPlaceOfBirthCell = ViewBindings.findChildViewById(rootView, id);
      if (pdPlaceOfBirthCell == null) {
        break missingId;
      }

      id = R.id.z1;
      View otherTaxCountries = ViewBindings.findChildViewById(rootView, id);
      if (otherTaxCountries == null) {
        break missingId;
      }
      ProductOpeningRadioGroupLayoutBinding binding_secondRadioGroup = ProductOpeningRadioGroupLayoutBinding.bind(otherTaxCountries);

      id = R.id.K1;
      FormCell pdNationalityCell = ViewBindings.findChildViewById(rootView, id);
      if (pdNationalityCell == null) {
        break missingId;
      }

      // The root is cast without a check. A root that is not a ScrollView raises
      // ClassCastException here, even after every lookup has succeeded.
      return new OpenProductPersonalDataViewBinding((ScrollView) rootView, salutationCell,
          titleCell, pdFirstNameCell, binding_firstRadioGroup, submitButton, pdLastNameCell,
          birthNameCell, birthDateCell, birthLocationCell, binding_infoView, pdPlaceOfBirthCell,
          binding_secondRadioGroup, pdNationalityCell);
    }
    // getResourceName turns the numeric id into a readable package:type/name string for the
    // exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
