/*
 * Binds the extended legal information layout under a RelativeLayout root: a checkbox, a continue
 * button, a scroll view, two HTML text parts and a title. inflate creates the tree and hands its
 * root to bind, which finds the six children by id in a fixed order. The first missing child stops
 * bind with a NullPointerException naming its resource; otherwise the private constructor receives
 * all of them.
 */
package de.melretix.product.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.widgets.CBButton;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.coreui.widgets.htmltextview.CCHtmlTextView;
import de.melretix.product.R;

/**
 * All fields are final and set once by the private constructor, so a binding always refers to the
 * tree it was built from.
 */
public final class OpenProductMoreLegalInformationFragmentBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Its checked state lives in the view, and the binding keeps no copy of it.
   */
  @NonNull
  public final CheckBox basicInformationSheetCheckbox;

  @NonNull
  public final CBButton btnContinue;

  @NonNull
  public final ScrollView scrollView;

  /**
   * The legal text comes in two separate HTML views, which bind looks up one after the other.
   */
  @NonNull
  public final CCHtmlTextView legalContentPart1;

  @NonNull
  public final CCHtmlTextView legalContentPart2;

  @NonNull
  public final CCTextView titleText;

  private OpenProductMoreLegalInformationFragmentBinding(@NonNull RelativeLayout rootView,
      @NonNull CheckBox basicInformationSheetCheckbox, @NonNull CBButton btnContinue, @NonNull ScrollView scrollView,
      @NonNull CCHtmlTextView legalContentPart1, @NonNull CCHtmlTextView legalContentPart2,
      @NonNull CCTextView titleText) {
    this.rootView = rootView;
    this.basicInformationSheetCheckbox = basicInformationSheetCheckbox;
    this.btnContinue = btnContinue;
    this.scrollView = scrollView;
    this.legalContentPart1 = legalContentPart1;
    this.legalContentPart2 = legalContentPart2;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OpenProductMoreLegalInformationFragmentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false during inflation, so parent only supplies layout params. When attachToParent
    // is true, addView follows and needs a non-null parent.
    View root = inflater.inflate(R.layout.open_product_more_legal_information_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OpenProductMoreLegalInformationFragmentBinding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is passed, so the layout params on the file's root element are dropped at
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OpenProductMoreLegalInformationFragmentBinding bind(@NonNull View rootView) {
    // A missing view breaks out to the exception below with its resource name.
    int id;
    missingId: {
      // The order is checkbox, button, scroll view, first part, second part, title. For example,
      // if both HTML parts are missing, the exception names R.id.o0 because it is looked up first.
      id = R.id.j;
      CheckBox basicInformationSheetCheckbox = ViewBindings.findChildViewById(rootView, id);
      if (basicInformationSheetCheckbox == null) {
        break missingId;
      }

      // R.id.s and R.id.I are also the ids for the continue button and scroll view in
      // OpenProductLegalInformationBinding.
      id = R.id.s;
      CBButton btnContinue = ViewBindings.findChildViewById(rootView, id);
      if (btnContinue == null) {
        break missingId;
      }

      id = R.id.I;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.o0;
      CCHtmlTextView legalContentPart1 = ViewBindings.findChildViewById(rootView, id);
      if (legalContentPart1 == null) {
        break missingId;
      }

      id = R.id.p0;
      CCHtmlTextView legalContentPart2 = ViewBindings.findChildViewById(rootView, id);
      if (legalContentPart2 == null) {
        break missingId;
      }

      id = R.id.q0;
      CCTextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all six views were found. The root must be a RelativeLayout, or this
      // cast throws ClassCastException.
      return new OpenProductMoreLegalInformationFragmentBinding((RelativeLayout) rootView, basicInformationSheetCheckbox,
          btnContinue, scrollView, legalContentPart1, legalContentPart2, titleText);
    }
    // getResourceName gives the full resource name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
