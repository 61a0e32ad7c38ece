/*
 * Holds typed references to the views of one inflated layout: a ConstraintLayout root with three
 * CCTextView rows, a header divider and a select-all TextView. Callers either inflate the layout
 * through one of the two inflate methods, which end in bind, or pass an already inflated view
 * straight to bind. bind resolves every child by id and builds the instance only when all five are
 * found; otherwise it throws, so a returned binding never holds a null view.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.R;
import de.melretix.coreui.widgets.CCTextView;

public final class CctGeoControlContinentSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CCTextView firstText;

  @NonNull
  public final CCTextView secondText;

  @NonNull
  public final CCTextView thirdText;

  @NonNull
  public final View viewHeaderDivider;

  @NonNull
  public final TextView textContinentSelectAll;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private CctGeoControlContinentSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull CCTextView firstText, @NonNull CCTextView secondText,
      @NonNull CCTextView thirdText, @NonNull View viewHeaderDivider,
      @NonNull TextView textContinentSelectAll) {
    this.rootView = rootView;
    this.firstText = firstText;
    this.secondText = secondText;
    this.thirdText = thirdText;
    this.viewHeaderDivider = viewHeaderDivider;
    this.textContinentSelectAll = textContinentSelectAll;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CctGeoControlContinentSectionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CctGeoControlContinentSectionBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the error names the first missing view.
    int id;
    // Leaving this block with break skips the constructor and falls through to the throw below,
    // with id still holding the id that failed.
    missingId: {
      id = 2131364661;
      CCTextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = 2131364662;
      CCTextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = 2131364663;
      CCTextView thirdText = ViewBindings.findChildViewById(rootView, id);
      if (thirdText == null) {
        break missingId;
      }

      id = 2131365048;
      View viewHeaderDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewHeaderDivider == null) {
        break missingId;
      }

      id = R.id.text_continent_select_all;
      TextView textContinentSelectAll = ViewBindings.findChildViewById(rootView, id);
      if (textContinentSelectAll == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout; any other root type fails here
      // with a ClassCastException.
      return new CctGeoControlContinentSectionBinding((ConstraintLayout) rootView, firstText,
          secondText, thirdText, viewHeaderDivider, textContinentSelectAll);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static CctGeoControlContinentSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets layout params from it, and inflate returns the
    // layout's own root. Attaching is done separately below, so attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(2131558724, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
