/*
 * Binds an order screen under a ConstraintLayout root: a modal header from an included layout, a
 * loading submit button, a title, an ExpandableListView and a divider view. bind checks five
 * children by id, submitButton first and expandableList last, and throws naming the first missing
 * one. The header is bound in two steps, container first, then ModalHeaderBinding.bind. Both
 * inflate overloads end in bind.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.databinding.ModalHeaderBinding;
import de.melretix.coreui.widgets.CCLoadingViewButton;
import de.melretix.coreui.widgets.CCTextView;

public final class CctOrderNewCardFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ModalHeaderBinding layoutHeader;

  /**
   * Typed as CCLoadingViewButton; a different view type under its id throws a ClassCastException
   * in bind instead of the missing-view error.
   */
  @NonNull
  public final CCLoadingViewButton submitButton;

  @NonNull
  public final CCTextView titleText;

  @NonNull
  public final ExpandableListView expandableList;

  @NonNull
  public final View divider;

  private CctOrderNewCardFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ModalHeaderBinding layoutHeader, @NonNull CCLoadingViewButton submitButton,
      @NonNull CCTextView titleText, @NonNull ExpandableListView expandableList,
      @NonNull View divider) {
    this.rootView = rootView;
    this.layoutHeader = layoutHeader;
    this.submitButton = submitButton;
    this.titleText = titleText;
    this.expandableList = expandableList;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CctOrderNewCardFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CctOrderNewCardFragmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    // break skips the constructor and leaves id at the failed lookup for the message after the
    // block.
    missingId: {
      id = 2131362199;
      CCLoadingViewButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = 2131362756;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = 2131363500;
      CCTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131363507;
      View layoutHeader = ViewBindings.findChildViewById(rootView, id);
      if (layoutHeader == null) {
        break missingId;
      }
      // Built only after the header container has passed its null check.
      ModalHeaderBinding binding_header = ModalHeaderBinding.bind(layoutHeader);

      id = 2131363615;
      ExpandableListView expandableList = ViewBindings.findChildViewById(rootView, id);
      if (expandableList == null) {
        break missingId;
      }

      // Casting rootView requires the layout's top view to be a ConstraintLayout.
      return new CctOrderNewCardFragmentBinding((ConstraintLayout) rootView, binding_header,
          submitButton, titleText, expandableList, divider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CctOrderNewCardFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation keeps the returned root as the layout's own view; attaching happens below
    // and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(2131558731, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
