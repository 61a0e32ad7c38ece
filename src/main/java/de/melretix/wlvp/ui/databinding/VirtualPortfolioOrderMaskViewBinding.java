package de.melretix.wlvp.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.melretix.coreui.widgets.CBButton;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.tradingcore.ui.dialog.NumberInputLayout;
import de.melretix.wlvp.ui.R;

public final class VirtualPortfolioOrderMaskViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CCTextView firstTextView;

  @NonNull
  public final CBButton button;

  @NonNull
  public final View divider;

  @Nullable
  public final Guideline firstGuideline;

  @NonNull
  public final Group firstGroup;

  @NonNull
  public final Group secondGroup;

  @Nullable
  public final Guideline secondGuideline;

  @Nullable
  public final Guideline thirdGuideline;

  /**
   * header is a nested binding for an included layout, not a View. Its views are reached through
   * header's own fields, and its root through header.getRoot().
   */
  @NonNull
  public final ModalWindowHeaderBinding header;

  @Nullable
  public final Space space;

  @NonNull
  public final NumberInputLayout firstInput;

  @NonNull
  public final NumberInputLayout secondInput;

  @NonNull
  public final NumberInputLayout thirdInput;

  @NonNull
  public final NumberInputLayout fourthInput;

  @NonNull
  public final NumberInputLayout fifthInput;

  @NonNull
  public final NumberInputLayout sixthInput;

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

  @Nullable
  public final CCTextView seventhTextView;

  @NonNull
  public final CCTextView eighthTextView;

  @NonNull
  public final CCTextView ninthTextView;

  @NonNull
  public final CCTextView tenthTextView;

  @NonNull
  public final CCTextView eleventhTextView;

  @NonNull
  public final CCTextView twelfthTextView;

  @NonNull
  public final CCTextView thirteenthTextView;

  @NonNull
  public final CCTextView fourteenthTextView;

  @NonNull
  public final CCTextView fifteenthTextView;

  @NonNull
  public final CCTextView sixteenthTextView;

  @NonNull
  public final CCTextView seventeenthTextView;

  @NonNull
  public final CCTextView eighteenthTextView;

  @NonNull
  public final CCTextView nineteenthTextView;

  @NonNull
  public final CCTextView twentiethTextView;

  @NonNull
  public final CCTextView twentyFirstTextView;

  @NonNull
  public final CCTextView twentySecondTextView;

  /**
   * Private, so only bind constructs this, after checking every required view.
   */
  private VirtualPortfolioOrderMaskViewBinding(@NonNull LinearLayout rootView, @NonNull CCTextView firstTextView,
      @NonNull CBButton button, @NonNull View divider, @Nullable Guideline firstGuideline,
      @NonNull Group firstGroup, @NonNull Group secondGroup, @Nullable Guideline secondGuideline,
      @Nullable Guideline thirdGuideline, @NonNull ModalWindowHeaderBinding header,
      @Nullable Space space, @NonNull NumberInputLayout firstInput, @NonNull NumberInputLayout secondInput,
      @NonNull NumberInputLayout thirdInput, @NonNull NumberInputLayout fourthInput,
      @NonNull NumberInputLayout fifthInput, @NonNull NumberInputLayout sixthInput,
      @NonNull CCTextView secondTextView, @NonNull CCTextView thirdTextView,
      @NonNull CCTextView fourthTextView, @NonNull CCTextView fifthTextView,
      @NonNull CCTextView sixthTextView, @Nullable CCTextView seventhTextView,
      @NonNull CCTextView eighthTextView, @NonNull CCTextView ninthTextView,
      @NonNull CCTextView tenthTextView, @NonNull CCTextView eleventhTextView,
      @NonNull CCTextView twelfthTextView, @NonNull CCTextView thirteenthTextView,
      @NonNull CCTextView fourteenthTextView, @NonNull CCTextView fifteenthTextView,
      @NonNull CCTextView sixteenthTextView, @NonNull CCTextView seventeenthTextView,
      @NonNull CCTextView eighteenthTextView, @NonNull CCTextView nineteenthTextView,
      @NonNull CCTextView twentiethTextView, @NonNull CCTextView twentyFirstTextView,
      @NonNull CCTextView twentySecondTextView) {
    this.rootView = rootView;
    this.firstTextView = firstTextView;
    this.button = button;
    this.divider = divider;
    this.firstGuideline = firstGuideline;
    this.firstGroup = firstGroup;
    this.secondGroup = secondGroup;
    this.secondGuideline = secondGuideline;
    this.thirdGuideline = thirdGuideline;
    this.header = header;
    this.space = space;
    this.firstInput = firstInput;
    this.secondInput = secondInput;
    this.thirdInput = thirdInput;
    this.fourthInput = fourthInput;
    this.fifthInput = fifthInput;
    this.sixthInput = sixthInput;
    this.secondTextView = secondTextView;
    this.thirdTextView = thirdTextView;
    this.fourthTextView = fourthTextView;
    this.fifthTextView = fifthTextView;
    this.sixthTextView = sixthTextView;
    this.seventhTextView = seventhTextView;
    this.eighthTextView = eighthTextView;
    this.ninthTextView = ninthTextView;
    this.tenthTextView = tenthTextView;
    this.eleventhTextView = eleventhTextView;
    this.twelfthTextView = twelfthTextView;
    this.thirteenthTextView = thirteenthTextView;
    this.fourteenthTextView = fourteenthTextView;
    this.fifteenthTextView = fifteenthTextView;
    this.sixteenthTextView = sixteenthTextView;
    this.seventeenthTextView = seventeenthTextView;
    this.eighteenthTextView = eighteenthTextView;
    this.nineteenthTextView = nineteenthTextView;
    this.twentiethTextView = twentiethTextView;
    this.twentyFirstTextView = twentyFirstTextView;
    this.twentySecondTextView = twentySecondTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VirtualPortfolioOrderMaskViewBinding bind(@NonNull View rootView) {
    // Looks up each child view; optional ones may be null, the first missing required one
    // ends in the exception below.
    int id;
    // A break leaves the block and reaches the throw with id set to the last required lookup,
    // which is the one that failed. Optional lookups below never update id.
    missingId: {
      id = R.id.o;
      CCTextView firstTextView = ViewBindings.findChildViewById(rootView, id);
      if (firstTextView == null) {
        break missingId;
      }

      id = R.id.u;
      CBButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.C;
      View divider = ViewBindings.findChildViewById(rootView, id);
      if (divider == null) {
        break missingId;
      }

      // Optional lookup: it passes the id directly and never assigns id. A missing optional view
      // therefore cannot break out or appear in the error message, and a null result is stored as
      // is.
      Guideline firstGuideline = ViewBindings.findChildViewById(rootView, R.id.J);

      id = R.id.K;
      Group firstGroup = ViewBindings.findChildViewById(rootView, id);
      if (firstGroup == null) {
        break missingId;
      }

      id = R.id.L;
      Group secondGroup = ViewBindings.findChildViewById(rootView, id);
      if (secondGroup == null) {
        break missingId;
      }

      Guideline secondGuideline = ViewBindings.findChildViewById(rootView, R.id.W);

      Guideline thirdGuideline = ViewBindings.findChildViewById(rootView, R.id.u0);

      id = R.id.w0;
      View headerView = ViewBindings.findChildViewById(rootView, id);
      if (headerView == null) {
        break missingId;
      }
      // The header's own children are resolved inside headerView by its binding, relative to the
      // included layout rather than this root.
      ModalWindowHeaderBinding header = ModalWindowHeaderBinding.bind(headerView);

      Space space = ViewBindings.findChildViewById(rootView, R.id.I0);

      id = R.id.T0;
      NumberInputLayout firstInput = ViewBindings.findChildViewById(rootView, id);
      if (firstInput == null) {
        break missingId;
      }

      id = R.id.U0;
      NumberInputLayout secondInput = ViewBindings.findChildViewById(rootView, id);
      if (secondInput == null) {
        break missingId;
      }

      id = R.id.V0;
      NumberInputLayout thirdInput = ViewBindings.findChildViewById(rootView, id);
      if (thirdInput == null) {
        break missingId;
      }

      id = R.id.W0;
      NumberInputLayout fourthInput = ViewBindings.findChildViewById(rootView, id);
      if (fourthInput == null) {
        break missingId;
      }

      id = R.id.X0;
      NumberInputLayout fifthInput = ViewBindings.findChildViewById(rootView, id);
      if (fifthInput == null) {
        break missingId;
      }

      id = R.id.Y0;
      NumberInputLayout sixthInput = ViewBindings.findChildViewById(rootView, id);
      if (sixthInput == null) {
        break missingId;
      }

      id = R.id.a1;
      CCTextView secondTextView = ViewBindings.findChildViewById(rootView, id);
      if (secondTextView == null) {
        break missingId;
      }

      id = R.id.b1;
      CCTextView thirdTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirdTextView == null) {
        break missingId;
      }

      id = R.id.e1;
      CCTextView fourthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fourthTextView == null) {
        break missingId;
      }

      id = R.id.h1;
      CCTextView fifthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fifthTextView == null) {
        break missingId;
      }

      id = R.id.i1;
      CCTextView sixthTextView = ViewBindings.findChildViewById(rootView, id);
      if (sixthTextView == null) {
        break missingId;
      }

      // seventhTextView is optional, so this lookup may return null even though the numbering of
      // the text views continues past it.
      CCTextView seventhTextView = ViewBindings.findChildViewById(rootView, R.id.j1);

      id = R.id.k1;
      CCTextView eighthTextView = ViewBindings.findChildViewById(rootView, id);
      if (eighthTextView == null) {
        break missingId;
      }

      id = R.id.l1;
      CCTextView ninthTextView = ViewBindings.findChildViewById(rootView, id);
      if (ninthTextView == null) {
        break missingId;
      }

      id = R.id.q1;
      CCTextView tenthTextView = ViewBindings.findChildViewById(rootView, id);
      if (tenthTextView == null) {
        break missingId;
      }

      id = R.id.s1;
      CCTextView eleventhTextView = ViewBindings.findChildViewById(rootView, id);
      if (eleventhTextView == null) {
        break missingId;
      }

      id = R.id.u1;
      CCTextView twelfthTextView = ViewBindings.findChildViewById(rootView, id);
      if (twelfthTextView == null) {
        break missingId;
      }

      id = R.id.w1;
      CCTextView thirteenthTextView = ViewBindings.findChildViewById(rootView, id);
      if (thirteenthTextView == null) {
        break missingId;
      }

      // x1 is also bound by the item layout, and w0 by the balance edit screen. Each bind searches
      // only under its own root, so sharing an id across these layouts does not mix up views.
      id = R.id.x1;
      CCTextView fourteenthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fourteenthTextView == null) {
        break missingId;
      }

      id = R.id.y1;
      CCTextView fifteenthTextView = ViewBindings.findChildViewById(rootView, id);
      if (fifteenthTextView == null) {
        break missingId;
      }

      id = R.id.z1;
      CCTextView sixteenthTextView = ViewBindings.findChildViewById(rootView, id);
      if (sixteenthTextView == null) {
        break missingId;
      }

      id = R.id.A1;
      CCTextView seventeenthTextView = ViewBindings.findChildViewById(rootView, id);
      if (seventeenthTextView == null) {
        break missingId;
      }

      id = R.id.B1;
      CCTextView eighteenthTextView = ViewBindings.findChildViewById(rootView, id);
      if (eighteenthTextView == null) {
        break missingId;
      }

      id = R.id.C1;
      CCTextView nineteenthTextView = ViewBindings.findChildViewById(rootView, id);
      if (nineteenthTextView == null) {
        break missingId;
      }

      id = R.id.D1;
      CCTextView twentiethTextView = ViewBindings.findChildViewById(rootView, id);
      if (twentiethTextView == null) {
        break missingId;
      }

      id = R.id.v2;
      CCTextView twentyFirstTextView = ViewBindings.findChildViewById(rootView, id);
      if (twentyFirstTextView == null) {
        break missingId;
      }

      id = R.id.w2;
      CCTextView twentySecondTextView = ViewBindings.findChildViewById(rootView, id);
      if (twentySecondTextView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root. Any other root type throws ClassCastException here,
      // after all lookups have succeeded.
      return new VirtualPortfolioOrderMaskViewBinding((LinearLayout) rootView, firstTextView, button,
          divider, firstGuideline, firstGroup, secondGroup, secondGuideline, thirdGuideline, header, space,
          firstInput, secondInput, thirdInput, fourthInput, fifthInput, sixthInput, secondTextView,
          thirdTextView, fourthTextView, fifthTextView, sixthTextView, seventhTextView, eighthTextView,
          ninthTextView, tenthTextView, eleventhTextView, twelfthTextView, thirteenthTextView,
          fourteenthTextView, fifteenthTextView, sixteenthTextView, seventeenthTextView,
          eighteenthTextView, nineteenthTextView, twentiethTextView, twentyFirstTextView,
          twentySecondTextView);
    }
    // Reached only through a break, so a null required view never reaches the constructor.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static VirtualPortfolioOrderMaskViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent for its layout params but not attached, so root is the inflated view
    // and not parent. When attachToParent is true, root is added afterwards, and parent must then
    // be non-null.
    View root = inflater.inflate(R.layout.f, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
