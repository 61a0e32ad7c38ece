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

/**
 * Binding for the personal data layout, with a ScrollView root. Every field is set once in the
 * constructor and is never null.
 */
public final class OpenProductPersonalDataViewBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final FormCell firstFormCell;

  @NonNull
  public final FormCell secondFormCell;

  @NonNull
  public final FormCell thirdFormCell;

  @NonNull
  public final ProductOpeningRadioGroupLayoutBinding firstRadioGroup;

  @NonNull
  public final CBButton submitButton;

  @NonNull
  public final FormCell fourthFormCell;

  @NonNull
  public final FormCell fifthFormCell;

  @NonNull
  public final FormCell sixthFormCell;

  @NonNull
  public final FormCell seventhFormCell;

  @NonNull
  public final InfoViewLeftIconBinding infoView;

  @NonNull
  public final FormCell eighthFormCell;

  @NonNull
  public final ProductOpeningRadioGroupLayoutBinding secondRadioGroup;

  @NonNull
  public final FormCell ninthFormCell;

  /**
   * Private, so instances come only from bind, after every required view has been found.
   */
  private OpenProductPersonalDataViewBinding(@NonNull ScrollView rootView,
      @NonNull FormCell firstFormCell, @NonNull FormCell secondFormCell,
      @NonNull FormCell thirdFormCell, @NonNull ProductOpeningRadioGroupLayoutBinding firstRadioGroup,
      @NonNull CBButton submitButton, @NonNull FormCell fourthFormCell,
      @NonNull FormCell fifthFormCell, @NonNull FormCell sixthFormCell,
      @NonNull FormCell seventhFormCell, @NonNull InfoViewLeftIconBinding infoView,
      @NonNull FormCell eighthFormCell, @NonNull ProductOpeningRadioGroupLayoutBinding secondRadioGroup,
      @NonNull FormCell ninthFormCell) {
    this.rootView = rootView;
    this.firstFormCell = firstFormCell;
    this.secondFormCell = secondFormCell;
    this.thirdFormCell = thirdFormCell;
    this.firstRadioGroup = firstRadioGroup;
    this.submitButton = submitButton;
    this.fourthFormCell = fourthFormCell;
    this.fifthFormCell = fifthFormCell;
    this.sixthFormCell = sixthFormCell;
    this.seventhFormCell = seventhFormCell;
    this.infoView = infoView;
    this.eighthFormCell = eighthFormCell;
    this.secondRadioGroup = secondRadioGroup;
    this.ninthFormCell = ninthFormCell;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * The parent is passed to the inflater only to build the root's layout params, and the root is
   * attached separately through addView. When attachToParent is true, parent must not be null,
   * because addView is called on it.
   */
  @NonNull
  public static OpenProductPersonalDataViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.l, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the children in field order and stops at the first absent one. If the layout lacks
   * both the third and the ninth cell, only the third cell's resource name is reported.
   */
  @NonNull
  public static OpenProductPersonalDataViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.n;
      FormCell firstFormCell = ViewBindings.findChildViewById(rootView, id);
      if (firstFormCell == null) {
        break missingId;
      }

      id = R.id.o;
      FormCell secondFormCell = ViewBindings.findChildViewById(rootView, id);
      if (secondFormCell == null) {
        break missingId;
      }

      id = R.id.p;
      FormCell thirdFormCell = ViewBindings.findChildViewById(rootView, id);
      if (thirdFormCell == null) {
        break missingId;
      }

      // An included layout is found as a plain View and wrapped in its own binding before the next
      // id is tried.
      id = R.id.E0;
      View firstRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (firstRadioGroup == null) {
        break missingId;
      }
      ProductOpeningRadioGroupLayoutBinding binding_firstRadioGroup = ProductOpeningRadioGroupLayoutBinding.bind(firstRadioGroup);

      id = R.id.F0;
      CBButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.H0;
      FormCell fourthFormCell = ViewBindings.findChildViewById(rootView, id);
      if (fourthFormCell == null) {
        break missingId;
      }

      id = R.id.I0;
      FormCell fifthFormCell = ViewBindings.findChildViewById(rootView, id);
      if (fifthFormCell == null) {
        break missingId;
      }

      id = R.id.J0;
      FormCell sixthFormCell = ViewBindings.findChildViewById(rootView, id);
      if (sixthFormCell == null) {
        break missingId;
      }

      id = R.id.L0;
      FormCell seventhFormCell = ViewBindings.findChildViewById(rootView, id);
      if (seventhFormCell == null) {
        break missingId;
      }

      id = R.id.R0;
      View infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }
      InfoViewLeftIconBinding binding_infoView = InfoViewLeftIconBinding.bind(infoView);

      id = R.id.r1;
      FormCell eighthFormCell = ViewBindings.findChildViewById(rootView, id);
      if (eighthFormCell == null) {
        break missingId;
      }

      id = R.id.z1;
      View secondRadioGroup = ViewBindings.findChildViewById(rootView, id);
      if (secondRadioGroup == null) {
        break missingId;
      }
      ProductOpeningRadioGroupLayoutBinding binding_secondRadioGroup = ProductOpeningRadioGroupLayoutBinding.bind(secondRadioGroup);

      id = R.id.K1;
      FormCell ninthFormCell = ViewBindings.findChildViewById(rootView, id);
      if (ninthFormCell == null) {
        break missingId;
      }

      // The root is cast only after every child is found. A root that is not a ScrollView throws
      // ClassCastException here rather than the missing-view error.
      return new OpenProductPersonalDataViewBinding((ScrollView) rootView, firstFormCell,
          secondFormCell, thirdFormCell, binding_firstRadioGroup, submitButton, fourthFormCell,
          fifthFormCell, sixthFormCell, seventhFormCell, binding_infoView, eighthFormCell,
          binding_secondRadioGroup, ninthFormCell);
    }
    // Every break follows an assignment, so id holds the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
