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

/**
 * Binding for the tax information layout, with a ScrollView root. It contains two address
 * sub-bindings of the same type found under separate ids, and a RadioGroup with two radio buttons.
 */
public final class OpenProductTaxInformationBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final InfoViewLeftIconBinding infoView;

  @NonNull
  public final ProductOpeningRadioGroupLayoutBinding firstRadioGroup;

  @NonNull
  public final OpenProductAddressViewBinding firstAddress;

  @NonNull
  public final CCRadioButton firstRadioButton;

  @NonNull
  public final CCRadioButton secondRadioButton;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final CCTextView textView;

  @NonNull
  public final OpenProductAddressViewBinding secondAddress;

  @NonNull
  public final CCLoadingViewButton loadingButton;

  @NonNull
  public final FormCell formCell;

  /**
   * Private, so bind is the only way to build this binding, and only after all ten children are
   * found.
   */
  private OpenProductTaxInformationBinding(@NonNull ScrollView rootView,
      @NonNull InfoViewLeftIconBinding infoView,
      @NonNull ProductOpeningRadioGroupLayoutBinding firstRadioGroup,
      @NonNull OpenProductAddressViewBinding firstAddress,
      @NonNull CCRadioButton firstRadioButton, @NonNull CCRadioButton secondRadioButton,
      @NonNull RadioGroup radioGroup, @NonNull CCTextView textView,
      @NonNull OpenProductAddressViewBinding secondAddress,
      @NonNull CCLoadingViewButton loadingButton, @NonNull FormCell formCell) {
    this.rootView = rootView;
    this.infoView = infoView;
    this.firstRadioGroup = firstRadioGroup;
    this.firstAddress = firstAddress;
    this.firstRadioButton = firstRadioButton;
    this.secondRadioButton = secondRadioButton;
    this.radioGroup = radioGroup;
    this.textView = textView;
    this.secondAddress = secondAddress;
    this.loadingButton = loadingButton;
    this.formCell = formCell;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * When attachToParent is true, parent must be non-null because addView is called on it. The
   * inflater itself never attaches the root.
   */
  @NonNull
  public static OpenProductTaxInformationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.q, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks children in field order and throws on the first missing id. A nested binding is created
   * right after its view is found, before the next lookup.
   */
  @NonNull
  public static OpenProductTaxInformationBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.e0;
      View infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }
      InfoViewLeftIconBinding binding_infoView = InfoViewLeftIconBinding.bind(infoView);

      id = R.id.E0;
      View firstRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (firstRadioGroup == null) {
        break missingId;
      }
      ProductOpeningRadioGroupLayoutBinding binding_firstRadioGroup = ProductOpeningRadioGroupLayoutBinding.bind(firstRadioGroup);

      id = R.id.T0;
      View firstAddressView = ViewBindings.findChildViewById(rootView, id);
      if (firstAddressView == null) {
        break missingId;
      }
      OpenProductAddressViewBinding binding_firstAddress = OpenProductAddressViewBinding.bind(firstAddressView);

      // Each radio button is looked up from the root, not through radioGroup, so each needs only a
      // unique id within the layout.
      id = R.id.b1;
      CCRadioButton firstRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (firstRadioButton == null) {
        break missingId;
      }

      id = R.id.c1;
      CCRadioButton secondRadioButton = ViewBindings.findChildViewById(rootView, id);
      if (secondRadioButton == null) {
        break missingId;
      }

      id = R.id.d1;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      id = R.id.e1;
      CCTextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      // Wrapped in its own OpenProductAddressViewBinding, separate from the first address's
      // binding even though they share the type.
      id = R.id.h1;
      View secondAddressView = ViewBindings.findChildViewById(rootView, id);
      if (secondAddressView == null) {
        break missingId;
      }
      OpenProductAddressViewBinding binding_secondAddress = OpenProductAddressViewBinding.bind(secondAddressView);

      id = R.id.B1;
      CCLoadingViewButton loadingButton = ViewBindings.findChildViewById(rootView, id);
      if (loadingButton == null) {
        break missingId;
      }

      id = R.id.D1;
      FormCell formCell = ViewBindings.findChildViewById(rootView, id);
      if (formCell == null) {
        break missingId;
      }

      // The ScrollView cast runs only after every lookup succeeds.
      return new OpenProductTaxInformationBinding((ScrollView) rootView, binding_infoView,
          binding_firstRadioGroup, binding_firstAddress, firstRadioButton, secondRadioButton,
          radioGroup, textView, binding_secondAddress, loadingButton, formCell);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
