/*
 * Binds the profession-and-income form screen. inflate builds the tree, and bind resolves
 * seventeen required children in a fixed order, returning a holder that exposes them as public
 * final fields. Three of them are included radio-group layouts wrapped in
 * ProductOpeningRadioGroupLayoutBinding instances. The rest are cells, text views, multi-selection
 * views, one LinearLayout and a continue button, used directly. Lookups stop at the first missing
 * view, which a NullPointerException reports by resource name.
 */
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

public final class OpenProductProfessionAndIncomeBinding implements ViewBinding {
  /**
   * Held privately and returned by getRoot as the ScrollView type that bind casts to.
   */
  @NonNull
  private final ScrollView rootView;

  /**
   * A binding for an included radio-group layout. It is the first lookup in bind, so if it is
   * absent no other child is checked.
   */
  @NonNull
  public final ProductOpeningRadioGroupLayoutBinding insiderInfoLayout;

  @NonNull
  public final CBButton continueButton;

  @NonNull
  public final FormCell professionAndIncomeCell;

  @NonNull
  public final CCTextView titleText;

  @NonNull
  public final FormCell industryCell;

  @NonNull
  public final ProductOpeningRadioGroupLayoutBinding beneficiaryInfoLayout;

  @NonNull
  public final FormCell yearlyIncomeCell;

  @NonNull
  public final CCTextView investmentAmountInfo;

  /**
   * One of three MultiSelectionView fields; each is a separate required child found under its own
   * id.
   */
  @NonNull
  public final MultiSelectionView yearlyIncomeCompositionView;

  @NonNull
  public final CCTextView investmentAmountCompositionInfo;

  /**
   * Declared as LinearLayout, so the view under its id must be one. findChildViewById is generic,
   * and a view of another class fails with ClassCastException at the assignment in bind.
   */
  @NonNull
  public final LinearLayout pepDataLayout;

  @NonNull
  public final ProductOpeningRadioGroupLayoutBinding thirdRadioGroup;

  @NonNull
  public final FormCell disposableIncomeCell;

  @NonNull
  public final FormCell totalAssetsCell;

  @NonNull
  public final MultiSelectionView investmentAmountCompositionView;

  @NonNull
  public final FormCell investmentAmountCell;

  @NonNull
  public final MultiSelectionView totalAssetsCompositionView;

  /**
   * Arguments arrive in bind's lookup order. Adding a view means adding a field, a parameter here,
   * an assignment and a lookup in bind, all kept in matching positions.
   */
  private OpenProductProfessionAndIncomeBinding(@NonNull ScrollView rootView,
      @NonNull ProductOpeningRadioGroupLayoutBinding insiderInfoLayout,
      @NonNull CBButton continueButton, @NonNull FormCell professionAndIncomeCell,
      @NonNull CCTextView titleText, @NonNull FormCell industryCell,
      @NonNull ProductOpeningRadioGroupLayoutBinding beneficiaryInfoLayout,
      @NonNull FormCell yearlyIncomeCell, @NonNull CCTextView investmentAmountInfo,
      @NonNull MultiSelectionView yearlyIncomeCompositionView, @NonNull CCTextView investmentAmountCompositionInfo,
      @NonNull LinearLayout pepDataLayout,
      @NonNull ProductOpeningRadioGroupLayoutBinding thirdRadioGroup,
      @NonNull FormCell disposableIncomeCell, @NonNull FormCell totalAssetsCell,
      @NonNull MultiSelectionView investmentAmountCompositionView, @NonNull FormCell investmentAmountCell,
      @NonNull MultiSelectionView totalAssetsCompositionView) {
    this.rootView = rootView;
    this.insiderInfoLayout = insiderInfoLayout;
    this.continueButton = continueButton;
    this.professionAndIncomeCell = professionAndIncomeCell;
    this.titleText = titleText;
    this.industryCell = industryCell;
    this.beneficiaryInfoLayout = beneficiaryInfoLayout;
    this.yearlyIncomeCell = yearlyIncomeCell;
    this.investmentAmountInfo = investmentAmountInfo;
    this.yearlyIncomeCompositionView = yearlyIncomeCompositionView;
    this.investmentAmountCompositionInfo = investmentAmountCompositionInfo;
    this.pepDataLayout = pepDataLayout;
    this.thirdRadioGroup = thirdRadioGroup;
    this.disposableIncomeCell = disposableIncomeCell;
    this.totalAssetsCell = totalAssetsCell;
    this.investmentAmountCompositionView = investmentAmountCompositionView;
    this.investmentAmountCell = investmentAmountCell;
    this.totalAssetsCompositionView = totalAssetsCompositionView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenProductProfessionAndIncomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that bind receives the inflated root rather than parent; a true
    // attachToParent then relies on a non-null parent for addView.
    View root = inflater.inflate(R.layout.open_product_profession_and_income, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenProductProfessionAndIncomeBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither given parent-derived layout params nor attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenProductProfessionAndIncomeBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Every failed lookup leaves the labeled block through the same exit. Because id is written
    // first, a missing fourth view leaves id equal to R.id.c0 and the thrown message names the
    // title text's resource.
    missingId: {
      id = R.id.k;
      View insiderInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (insiderInfoLayout == null) {
        break missingId;
      }
      // The nested binding is built as soon as its root is found, before any later view is looked
      // up.
      ProductOpeningRadioGroupLayoutBinding binding_firstRadioGroup = ProductOpeningRadioGroupLayoutBinding.bind(insiderInfoLayout);

      id = R.id.J;
      CBButton continueButton = ViewBindings.findChildViewById(rootView, id);
      if (continueButton == null) {
        break missingId;
      }

      id = R.id.U;
      FormCell professionAndIncomeCell = ViewBindings.findChildViewById(rootView, id);
      if (professionAndIncomeCell == null) {
        break missingId;
      }

      id = R.id.c0;
      CCTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.d0;
      FormCell industryCell = ViewBindings.findChildViewById(rootView, id);
      if (industryCell == null) {
        break missingId;
      }

      id = R.id.f0;
      View beneficiaryInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (beneficiaryInfoLayout == null) {
        break missingId;
      }
      ProductOpeningRadioGroupLayoutBinding binding_secondRadioGroup = ProductOpeningRadioGroupLayoutBinding.bind(beneficiaryInfoLayout);

      id = R.id.i0;
      FormCell yearlyIncomeCell = ViewBindings.findChildViewById(rootView, id);
      if (yearlyIncomeCell == null) {
        break missingId;
      }

      id = R.id.j0;
      CCTextView investmentAmountInfo = ViewBindings.findChildViewById(rootView, id);
      if (investmentAmountInfo == null) {
        break missingId;
      }

      id = R.id.k0;
      MultiSelectionView yearlyIncomeCompositionView = ViewBindings.findChildViewById(rootView, id);
      if (yearlyIncomeCompositionView == null) {
        break missingId;
      }

      id = R.id.l0;
      CCTextView investmentAmountCompositionInfo = ViewBindings.findChildViewById(rootView, id);
      if (investmentAmountCompositionInfo == null) {
        break missingId;
      }

      id = R.id.M0;
      // The only plain LinearLayout among the children; the generic lookup takes its type from
      // this declaration.
      LinearLayout pepDataLayout = ViewBindings.findChildViewById(rootView, id);
      if (pepDataLayout == null) {
        break missingId;
      }

      // Looked up as a bare View and then wrapped, just like the two earlier radio-group includes.
      id = R.id.N0;
      View thirdRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (thirdRadioGroup == null) {
        break missingId;
      }
      ProductOpeningRadioGroupLayoutBinding binding_thirdRadioGroup = ProductOpeningRadioGroupLayoutBinding.bind(thirdRadioGroup);

      id = R.id.i1;
      FormCell disposableIncomeCell = ViewBindings.findChildViewById(rootView, id);
      if (disposableIncomeCell == null) {
        break missingId;
      }

      id = R.id.M1;
      FormCell totalAssetsCell = ViewBindings.findChildViewById(rootView, id);
      if (totalAssetsCell == null) {
        break missingId;
      }

      id = R.id.N1;
      MultiSelectionView investmentAmountCompositionView = ViewBindings.findChildViewById(rootView, id);
      if (investmentAmountCompositionView == null) {
        break missingId;
      }

      id = R.id.U1;
      FormCell investmentAmountCell = ViewBindings.findChildViewById(rootView, id);
      if (investmentAmountCell == null) {
        break missingId;
      }

      id = R.id.V1;
      MultiSelectionView totalAssetsCompositionView = ViewBindings.findChildViewById(rootView, id);
      if (totalAssetsCompositionView == null) {
        break missingId;
      }

      // Reached only when all seventeen lookups have succeeded; the cast to ScrollView is the one
      // step the block does not guard.
      return new OpenProductProfessionAndIncomeBinding((ScrollView) rootView,
          binding_firstRadioGroup, continueButton, professionAndIncomeCell, titleText, industryCell,
          binding_secondRadioGroup, yearlyIncomeCell, investmentAmountInfo, yearlyIncomeCompositionView, investmentAmountCompositionInfo,
          pepDataLayout, binding_thirdRadioGroup, disposableIncomeCell, totalAssetsCell, investmentAmountCompositionView,
          investmentAmountCell, totalAssetsCompositionView);
    }
    // This runs only after a break, so id always holds the id of the failed lookup.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
