package de.melretix.cbbankingui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.cbbankingui.R;
import de.melretix.coreui.widgets.CCTextView;

/**
 * View binding for a layout of ten text views. It has no inflate method and is bound only to an
 * existing view, such as the overview included in the money transfer confirmation layout.
 */
public final class DataOverviewLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final CCTextView text1;

  @NonNull
  public final CCTextView text2;

  @NonNull
  public final CCTextView text3;

  @NonNull
  public final CCTextView text4;

  @NonNull
  public final CCTextView text5;

  @NonNull
  public final CCTextView text6;

  @NonNull
  public final CCTextView text7;

  @NonNull
  public final CCTextView text8;

  @NonNull
  public final CCTextView text9;

  @NonNull
  public final CCTextView text10;

  private DataOverviewLayoutBinding(@NonNull ConstraintLayout rootLayout, @NonNull CCTextView text1,
      @NonNull CCTextView text2, @NonNull CCTextView text3, @NonNull CCTextView text4,
      @NonNull CCTextView text5, @NonNull CCTextView text6, @NonNull CCTextView text7,
      @NonNull CCTextView text8, @NonNull CCTextView text9, @NonNull CCTextView text10) {
    this.rootLayout = rootLayout;
    this.text1 = text1;
    this.text2 = text2;
    this.text3 = text3;
    this.text4 = text4;
    this.text5 = text5;
    this.text6 = text6;
    this.text7 = text7;
    this.text8 = text8;
    this.text9 = text9;
    this.text10 = text10;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DataOverviewLayoutBinding bind(@NonNull View rootView) {
    // Tracks the current lookup so the exception can name the exact view that is missing.
    int id;
    // All ten text views are required. If any one is absent, the whole binding fails and no
    // partial object is returned.
    missingId: {
      id = R.id.b;
      CCTextView text1 = ViewBindings.findChildViewById(rootView, id);
      if (text1 == null) {
        break missingId;
      }

      id = R.id.c;
      CCTextView text2 = ViewBindings.findChildViewById(rootView, id);
      if (text2 == null) {
        break missingId;
      }

      id = R.id.J;
      CCTextView text3 = ViewBindings.findChildViewById(rootView, id);
      if (text3 == null) {
        break missingId;
      }

      id = R.id.K;
      CCTextView text4 = ViewBindings.findChildViewById(rootView, id);
      if (text4 == null) {
        break missingId;
      }

      id = R.id.L;
      CCTextView text5 = ViewBindings.findChildViewById(rootView, id);
      if (text5 == null) {
        break missingId;
      }

      id = R.id.M;
      CCTextView text6 = ViewBindings.findChildViewById(rootView, id);
      if (text6 == null) {
        break missingId;
      }

      id = R.id.O;
      CCTextView text7 = ViewBindings.findChildViewById(rootView, id);
      if (text7 == null) {
        break missingId;
      }

      id = R.id.P;
      CCTextView text8 = ViewBindings.findChildViewById(rootView, id);
      if (text8 == null) {
        break missingId;
      }

      id = R.id.Q;
      CCTextView text9 = ViewBindings.findChildViewById(rootView, id);
      if (text9 == null) {
        break missingId;
      }

      id = R.id.R;
      CCTextView text10 = ViewBindings.findChildViewById(rootView, id);
      if (text10 == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the bound view must be that type.
      return new DataOverviewLayoutBinding((ConstraintLayout) rootView, text1, text2, text3, text4,
          text5, text6, text7, text8, text9, text10);
    }
    // The message carries the resource name of the first missing view, checked in order from text1
    // to text10.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
