package de.melretix.wlvp.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.widgets.CCTextView;
import de.melretix.wlvp.ui.R;

/**
 * Typed holder for the views of the layout inflated by inflate. Each public field is a child of
 * the ConstraintLayout root and is looked up once in bind. Every field is non-null once an
 * instance exists, because bind throws before it reaches the constructor if any view is missing.
 */
public final class VirtualPortfolioItemViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View divider;

  @NonNull
  public final Guideline firstGuideline;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final Guideline secondGuideline;

  @NonNull
  public final CCTextView firstTextView;

  @NonNull
  public final CCTextView secondTextView;

  @NonNull
  public final CCTextView thirdTextView;

  @NonNull
  public final CCTextView fourthTextView;

  @NonNull
  public final CCTextView fifthTextView;

  @NonNull
  public final CCTextView sixthTextView;

  @NonNull
  public final CCTextView seventhTextView;

  @NonNull
  public final CCTextView eighthTextView;

  @NonNull
  public final CCTextView ninthTextView;

  @NonNull
  public final CCTextView tenthTextView;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private VirtualPortfolioItemViewBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
      @NonNull Guideline firstGuideline, @NonNull ImageView imageView, @NonNull Guideline secondGuideline,
      @NonNull CCTextView firstTextView, @NonNull CCTextView secondTextView, @NonNull CCTextView thirdTextView,
      @NonNull CCTextView fourthTextView, @NonNull CCTextView fifthTextView, @NonNull CCTextView sixthTextView,
      @NonNull CCTextView seventhTextView, @NonNull CCTextView eighthTextView, @NonNull CCTextView ninthTextView,
      @NonNull CCTextView tenthTextView) {
    this.rootView = rootView;
    this.divider = divider;
    this.firstGuideline = firstGuideline;
    this.imageView = imageView;
    this.secondGuideline = secondGuideline;
    this.firstTextView = firstTextView;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
    this.fifthTextView = fifthTextView;
    this.sixthTextView = sixthTextView;
    this.seventhTextView = seventhTextView;
    this.eighthTextView = eighthTextView;
    this.ninthTextView = ninthTextView;
    this.tenthTextView = tenthTextView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualPortfolioItemViewBinding bind(@NonNull View rootView) {
    // Looks up each required child view; the first missing one ends in the exception below.
    int id;
    // A break from this labeled block skips the return and falls through to the throw. At that
    // point id still holds the lookup that failed, so the message names exactly that view. Only
    // the first missing view is reported, even when several are absent.
    missingId: {
      id = R.id.C;
      // The id C is also bound by the order mask layout. Lookups search only below this root, so
      // the two do not clash.
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.I;
      Guideline firstGuideline = ViewBindings.findChildViewById(rootView, id);
      if (firstGuideline == null) {
        break missingId;
      }

      id = R.id.x0;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.J0;
      Guideline secondGuideline = ViewBindings.findChildViewById(rootView, id);
      if (secondGuideline == null) {
        break missingId;
      }

      id = R.id.Z0;
      CCTextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.c1;
      CCTextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = R.id.f1;
      CCTextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = R.id.g1;
      CCTextView fourthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fourthTextView == null) {
        break missingId;
      }

      id = R.id.n1;
      CCTextView fifthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fifthTextView == null) {
        break missingId;
      }

      id = R.id.p1;
      CCTextView sixthTextView = ViewBindings.findChildViewById(rootView, id);
      if (sixthTextView == null) {
        break missingId;
      }

      id = R.id.r1;
      CCTextView seventhTextView = ViewBindings.findChildViewById(rootView, id);
      if (seventhTextView == null) {
        break missingId;
      }

      id = R.id.t1;
      CCTextView eighthTextView = ViewBindings.findChildViewById(rootView, id);
      if (eighthTextView == null) {
        break missingId;
      }

      id = R.id.v1;
      CCTextView ninthTextView = ViewBindings.findChildViewById(rootView, id);
      if (ninthTextView == null) {
        break missingId;
      }

      id = R.id.x1;
      CCTextView tenthTextView = ViewBindings.findChildViewById(rootView, id);
      if (tenthTextView == null) {
        break missingId;
      }

      // The cast assumes the layout's root is a ConstraintLayout. Binding any other root type
      // fails here with a ClassCastException instead of the missing-view message.
      return new VirtualPortfolioItemViewBinding((ConstraintLayout) rootView, divider, firstGuideline,
          imageView, secondGuideline, firstTextView, secondTextView, thirdTextView, fourthTextView,
          fifthTextView, sixthTextView, seventhTextView, eighthTextView, ninthTextView, tenthTextView);
    }
    // getResourceName gives the full "package:type/entry" name, so the message identifies the view
    // even though the ids here are short.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static VirtualPortfolioItemViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with parent but attachToRoot false lets parent supply layout params while still
    // returning the inflated view. Passing true would return parent instead, and bind would then
    // search for children on the wrong root. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.e, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
