package de.melretix.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.generic.multiselect.MultiSelectionView;
import de.melretix.coreui.widgets.CBButton;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.coreui.widgets.FormCell;
import de.melretix.product.R;

/**
 * Binding for the profession and income layout, with a ScrollView root. It holds three radio-group
 * bindings, three MultiSelectionViews and the cells around them, all non-null.
 */
public final class OpenProductProfessionAndIncomeBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final ProductOpeningRadioGroupLayoutBinding firstRadioGroup;

  @NonNull
  public final CBButton continueButton;

  @NonNull
  public final FormCell firstFormCell;

  @NonNull
  public final CCTextView titleText;

  @NonNull
  public final FormCell secondFormCell;

  @NonNull
  public final ProductOpeningRadioGroupLayoutBinding secondRadioGroup;

  @NonNull
  public final FormCell thirdFormCell;

  @NonNull
  public final CCTextView descriptionText;

  @NonNull
  public final MultiSelectionView firstSelection;

  @NonNull
  public final CCTextView captionText;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final ProductOpeningRadioGroupLayoutBinding thirdRadioGroup;

  @NonNull
  public final FormCell fourthFormCell;

  @NonNull
  public final FormCell fifthFormCell;

  @NonNull
  public final MultiSelectionView secondSelection;

  @NonNull
  public final FormCell sixthFormCell;

  @NonNull
  public final MultiSelectionView thirdSelection;

  /**
   * Private, so instances come only from bind, with arguments in the same order as the lookups
   * there.
   */
  private OpenProductProfessionAndIncomeBinding(@NonNull ScrollView rootView,
      @NonNull ProductOpeningRadioGroupLayoutBinding firstRadioGroup,
      @NonNull CBButton continueButton, @NonNull FormCell firstFormCell,
      @NonNull CCTextView titleText, @NonNull FormCell secondFormCell,
      @NonNull ProductOpeningRadioGroupLayoutBinding secondRadioGroup,
      @NonNull FormCell thirdFormCell, @NonNull CCTextView descriptionText,
      @NonNull MultiSelectionView firstSelection, @NonNull CCTextView captionText,
      @NonNull LinearLayout containerLayout,
      @NonNull ProductOpeningRadioGroupLayoutBinding thirdRadioGroup,
      @NonNull FormCell fourthFormCell, @NonNull FormCell fifthFormCell,
      @NonNull MultiSelectionView secondSelection, @NonNull FormCell sixthFormCell,
      @NonNull MultiSelectionView thirdSelection) {
    this.rootView = rootView;
    this.firstRadioGroup = firstRadioGroup;
    this.continueButton = continueButton;
    this.firstFormCell = firstFormCell;
    this.titleText = titleText;
    this.secondFormCell = secondFormCell;
    this.secondRadioGroup = secondRadioGroup;
    this.thirdFormCell = thirdFormCell;
    this.descriptionText = descriptionText;
    this.firstSelection = firstSelection;
    this.captionText = captionText;
    this.containerLayout = containerLayout;
    this.thirdRadioGroup = thirdRadioGroup;
    this.fourthFormCell = fourthFormCell;
    this.fifthFormCell = fifthFormCell;
    this.secondSelection = secondSelection;
    this.sixthFormCell = sixthFormCell;
    this.thirdSelection = thirdSelection;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * The root is inflated against the parent for layout params but not attached by the inflater, so
   * it is added at most once. A null parent with attachToParent true fails at addView.
   */
  @NonNull
  public static OpenProductProfessionAndIncomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.n, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are checked in the order of their fields, and the exception names only the first
   * missing id. The three radio groups share one binding type but are found under three different
   * ids.
   */
  @NonNull
  public static OpenProductProfessionAndIncomeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.k;
      View firstRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (firstRadioGroup == null) {
        break missingId;
      }
      // The nested binding is built right after its view is found, so it runs before any later id
      // is checked.
      ProductOpeningRadioGroupLayoutBinding binding_firstRadioGroup = ProductOpeningRadioGroupLayoutBinding.bind(firstRadioGroup);

      id = R.id.J;
      CBButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.U;
      FormCell firstFormCell = ViewBindings.findChildViewById(rootView, id);
      if (firstFormCell == null) {
        break missingId;
      }

      id = R.id.c0;
      CCTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.d0;
      FormCell secondFormCell = ViewBindings.findChildViewById(rootView, id);
      if (secondFormCell == null) {
        break missingId;
      }

      id = R.id.f0;
      View secondRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (secondRadioGroup == null) {
        break missingId;
      }
      ProductOpeningRadioGroupLayoutBinding binding_secondRadioGroup = ProductOpeningRadioGroupLayoutBinding.bind(secondRadioGroup);

      id = R.id.i0;
      FormCell thirdFormCell = ViewBindings.findChildViewById(rootView, id);
      if (thirdFormCell == null) {
        break missingId;
      }

      id = R.id.j0;
      CCTextView descriptionText = ViewBindings.findChildViewById(rootView, id);
      if (descriptionText == null) {
        break missingId;
      }

      id = R.id.k0;
      MultiSelectionView firstSelection = ViewBindings.findChildViewById(rootView, id);
      if (firstSelection == null) {
        break missingId;
      }

      id = R.id.l0;
      CCTextView captionText = ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.M0;
      // containerLayout must really be a LinearLayout. The generic lookup is assigned to that type
      // without a check here.
      LinearLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = R.id.N0;
      View thirdRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (thirdRadioGroup == null) {
        break missingId;
      }
      ProductOpeningRadioGroupLayoutBinding binding_thirdRadioGroup = ProductOpeningRadioGroupLayoutBinding.bind(thirdRadioGroup);

      id = R.id.i1;
      FormCell fourthFormCell = ViewBindings.findChildViewById(rootView, id);
      if (fourthFormCell == null) {
        break missingId;
      }

      id = R.id.M1;
      FormCell fifthFormCell = ViewBindings.findChildViewById(rootView, id);
      if (fifthFormCell == null) {
        break missingId;
      }

      id = R.id.N1;
      MultiSelectionView secondSelection = ViewBindings.findChildViewById(rootView, id);
      if (secondSelection == null) {
        break missingId;
      }

      id = R.id.U1;
      FormCell sixthFormCell = ViewBindings.findChildViewById(rootView, id);
      if (sixthFormCell == null) {
        break missingId;
      }

      id = R.id.V1;
      MultiSelectionView thirdSelection = ViewBindings.findChildViewById(rootView, id);
      if (thirdSelection == null) {
        break missingId;
      }

      // The ScrollView cast comes last, so a missing child is reported before a wrong root type.
      return new OpenProductProfessionAndIncomeBinding((ScrollView) rootView,
          binding_firstRadioGroup, continueButton, firstFormCell, titleText, secondFormCell,
          binding_secondRadioGroup, thirdFormCell, descriptionText, firstSelection, captionText,
          containerLayout, binding_thirdRadioGroup, fourthFormCell, fifthFormCell, secondSelection,
          sixthFormCell, thirdSelection);
    }
    // Only a break reaches this line, and id then holds the id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
